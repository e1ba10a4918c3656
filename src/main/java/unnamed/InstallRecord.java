package unnamed;

/**
 * A package the store installed: a row of the install record table.
 */
public final class InstallRecord {
	public String packageName;
	public int versionCode;
	public String versionName;
	/** Milliseconds since the epoch, as text. */
	public String updateTime;
}
