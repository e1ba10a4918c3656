package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One app of the store list, and the tile state the grid shows for it.
 */
public final class ServerAppInfo {
	public String title;
	public String packageName;
	public String icon;
	/** Download url of the apk; also the key of the entry's download. */
	public String url;
	public int versionCode;
	public String versionName;
	/** The installed package's signatures joined, as checkInstallState compares them. */
	public String signatureHash;
	public String channel;

	/** Installed on the device. */
	public boolean installed;
	public boolean silent;
	public boolean hasUpdate;
	/** A local-only entry: label and icon come from the installed package. */
	public boolean ignored;
	public boolean autoInstall;
	/** Tile state: 2/3 downloading, 4/10 downloaded, 6 installed, 13/14 finishing/failed. */
	public int installState;
	/** Update kind that checkInstallState found: 1 newer installed, 2 upgrade, 3 channel, 5 version name, 6 signature. */
	public int updateType;
	/** Retries left when a downloaded apk does not match. */
	public int retriesLeft;
	/** The alternate package installed in place of this entry. */
	public String alternatePackage;

	/**
	 * Entries that are not objects are skipped. A missing string field becomes "" and a missing
	 * version_code becomes 0.
	 */
	public static ArrayList<ServerAppInfo> parseList(JSONArray array) {
		ArrayList<ServerAppInfo> list = new ArrayList<ServerAppInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			if (json == null) {
				continue;
			}
			ServerAppInfo info = new ServerAppInfo();
			info.title = json.optString("title");
			info.packageName = json.optString("package_name");
			info.icon = json.optString("icon");
			info.url = json.optString("url");
			info.versionCode = json.optInt("version_code");
			info.versionName = json.optString("version_name");
			info.signatureHash = json.optString("signature");
			// The null default keeps a missing channel apart from an empty one.
			info.channel = json.optString("channel", null);
			// Tile state fields keep their defaults (false, 0, null); only server fields are set
			// here.
			list.add(info);
		}
		return list;
	}
}
