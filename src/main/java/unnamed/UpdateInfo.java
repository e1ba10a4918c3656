/*
 * Holds one update offer parsed from the server's JSON by VersionRequest. Fields absent from the
 * JSON keep Java defaults, except needMd5, which starts true so the file is checked unless the
 * server says otherwise.
 */
package unnamed;

import java.io.Serializable;

public final class UpdateInfo implements Serializable {

	public String versionName;
	public String updateUrl;
	public int versionCode;
	public boolean forceUpdate;
	public long updateTime;
	public int fileSize;
	public String changeLog;
	public String md5;
	public String reportUrl;
	public boolean needMd5 = true;
}
