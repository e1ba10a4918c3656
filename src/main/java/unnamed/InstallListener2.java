package unnamed;

public interface InstallListener2 {
	public void onStart(UpdateInfo2 paramUpdateInfo);
	public void onSuccess(UpdateInfo2 paramUpdateInfo);
	public void onFailure(UpdateInfo2 paramUpdateInfo);
}
