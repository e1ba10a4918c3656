/*
 * Describes the version-check request. The URL is copied from UpdateConfig.url when the object is
 * created. The parameters are a mutable map that callers such as UpdateAgent fill, for example
 * with the channel. parse turns the JSON reply into an UpdateInfo and returns null only when the
 * body is not a JSON object. Most fields are read in their own try block, so a bad value is
 * skipped while the rest are still filled.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionRequest implements JsonRequest {
	/**
	 * Captured at construction, so changing UpdateConfig.url afterwards does not affect an
	 * existing request.
	 */
	private String url = UpdateConfig.url;
	
	public HashMap<String, String> params = new HashMap<String, String>();
	@Override
	public Object parse(String value) {
		return parseInfo(value);
	}
	
	/**
	 * Reads the keys version_name, update_url, code, force, update_time, file_size, log, hash_md5,
	 * need_md5 and report_url; a missing or JSON-null key leaves the field's default.
	 */
	private static UpdateInfo parseInfo(String jsonstr){
		try {
			JSONObject jo = new JSONObject(jsonstr);
			UpdateInfo sub = new UpdateInfo();
			if (!jo.isNull("version_name")) {
				sub.versionName = jo.getString("version_name");
			}
			if (!jo.isNull("update_url")) {
				sub.updateUrl = jo.getString("update_url");
			}
			try {
				// A non-numeric value such as "abc" makes getInt throw; it is caught here, so
				// versionCode stays 0 and parsing continues.
				if (!jo.isNull("code")) {
					sub.versionCode = jo.getInt("code");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!jo.isNull("force")) {
					sub.forceUpdate = jo.getBoolean("force");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!jo.isNull("update_time")) {
					sub.updateTime = jo.getLong("update_time");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!jo.isNull("file_size")) {
					sub.fileSize = jo.getInt("file_size");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (!jo.isNull("log")) {
					sub.changeLog = jo.getString("log");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (!jo.isNull("hash_md5")) {
					sub.md5 = jo.getString("hash_md5");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!jo.isNull("need_md5")) {
					sub.needMd5 = jo.getBoolean("need_md5");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!jo.isNull("report_url")) {
					sub.reportUrl = jo.getString("report_url");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return sub;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}
}
