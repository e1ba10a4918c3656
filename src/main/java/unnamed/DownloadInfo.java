package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One download: a row of the download table, and the extra of the "download.over" broadcast.
 */
public final class DownloadInfo implements Parcelable {
	public String url;
	public String appId;
	public String iconUri;
	public String name;
	public String packageName;
	public String fileName;
	/** Where the finished apk lies. */
	public String savePath;
	public long totalBytes;
	public long downloadedBytes;
	/** 1001 downloading, 1002 stopped, 1003 finished. */
	public int status;
	public String versionName;
	public int versionCode;
	public boolean resumable;
	public int reportType;
	/** Install right when the download is over. */
	public boolean forceInstall;
	public boolean retried;
	public String alternatePackage;

	public DownloadInfo() {
	}

	private DownloadInfo(Parcel in) {
		url = in.readString();
		appId = in.readString();
		iconUri = in.readString();
		name = in.readString();
		packageName = in.readString();
		fileName = in.readString();
		savePath = in.readString();
		totalBytes = in.readLong();
		downloadedBytes = in.readLong();
		status = in.readInt();
		versionName = in.readString();
		versionCode = in.readInt();
		resumable = in.readInt() != 0;
		reportType = in.readInt();
		forceInstall = in.readInt() != 0;
		retried = in.readInt() != 0;
		alternatePackage = in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(url);
		out.writeString(appId);
		out.writeString(iconUri);
		out.writeString(name);
		out.writeString(packageName);
		out.writeString(fileName);
		out.writeString(savePath);
		out.writeLong(totalBytes);
		out.writeLong(downloadedBytes);
		out.writeInt(status);
		out.writeString(versionName);
		out.writeInt(versionCode);
		out.writeInt(resumable ? 1 : 0);
		out.writeInt(reportType);
		out.writeInt(forceInstall ? 1 : 0);
		out.writeInt(retried ? 1 : 0);
		out.writeString(alternatePackage);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
		@Override
		public DownloadInfo createFromParcel(Parcel in) {
			return new DownloadInfo(in);
		}

		@Override
		public DownloadInfo[] newArray(int size) {
			return new DownloadInfo[size];
		}
	};
}
