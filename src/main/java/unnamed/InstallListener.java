package unnamed;

public interface InstallListener {
	public void onStart(InstallItem item);
	public void onSuccess(InstallItem item);
	public void onFailure(InstallItem item);
}
