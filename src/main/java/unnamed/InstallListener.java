package unnamed;

public interface InstallListener {
	public void onStart(InstallItem paramUpdateInfo);
	public void onSuccess(InstallItem paramUpdateInfo);
	public void onFailure(InstallItem paramUpdateInfo);
}
