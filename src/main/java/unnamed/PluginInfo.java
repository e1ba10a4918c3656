package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The promoted app that PluginListFetcher hands to the dialog.
 */
public final class PluginInfo implements Parcelable {
	public String name;
	public String packageName;
	public String downloadUrl;
	/** The icon url. */
	public String iconUrl;
	public String title;
	public String summary;
	public String confirmText;
	public String cancelText;
	/** The promotion's serial number (sn). */
	public int serial;
	/** The apk's md5. */
	public String md5;
	/** Fallback download urls. */
	public String[] urls;

	public PluginInfo() {
	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them. A new field must go into
	 * both at the same position.
	 */
	private PluginInfo(Parcel in) {
		name = in.readString();
		packageName = in.readString();
		downloadUrl = in.readString();
		iconUrl = in.readString();
		title = in.readString();
		summary = in.readString();
		confirmText = in.readString();
		cancelText = in.readString();
		serial = in.readInt();
		md5 = in.readString();
		// A null urls array is written as null and read back as null; download checks for that.
		urls = in.createStringArray();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(packageName);
		out.writeString(downloadUrl);
		out.writeString(iconUrl);
		out.writeString(title);
		out.writeString(summary);
		out.writeString(confirmText);
		out.writeString(cancelText);
		out.writeInt(serial);
		out.writeString(md5);
		out.writeStringArray(urls);
	}

	@Override
	public int describeContents() {
		// No field holds a file descriptor.
		return 0;
	}

	/**
	 * getParcelable uses CREATOR to rebuild the "extra_info" PluginInfo.
	 */
	public static final Parcelable.Creator<PluginInfo> CREATOR = new Parcelable.Creator<PluginInfo>() {
		@Override
		public PluginInfo createFromParcel(Parcel in) {
			return new PluginInfo(in);
		}

		@Override
		public PluginInfo[] newArray(int size) {
			return new PluginInfo[size];
		}
	};
}
