package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The store's "upgrade_map": each main package with the alternate packages that stand for it.
 */
public final class PackageIdentifierMap {
	private static final HashMap<String, String> identifiers = new HashMap<String, String>();
	private static final HashMap<String, List<String>> alternates = new HashMap<String, List<String>>();

	/** Entries are {"package_name": main, "packages": [alternate, ...]}; a new map replaces the old. */
	public static synchronized void loadIdentifiers(JSONArray upgradeMap) {
		// Both maps are cleared first, so no entry of an earlier map survives a reload.
		identifiers.clear();
		alternates.clear();
		for (int i = 0; i < upgradeMap.length(); i++) {
			JSONObject entry = upgradeMap.optJSONObject(i);
			JSONArray packages = entry == null ? null : entry.optJSONArray("packages");
			// An entry that is not an object, or that has no "packages" array, adds nothing. A
			// missing "package_name" gives "" as the main package.
			if (packages == null) {
				continue;
			}
			String main = entry.optString("package_name");
			List<String> list = new ArrayList<String>();
			for (int j = 0; j < packages.length(); j++) {
				list.add(packages.optString(j));
				// An alternate listed under two mains maps to the one loaded last.
				identifiers.put(packages.optString(j), main);
			}
			alternates.put(main, list);
		}
	}

	/** The main package an alternate stands for, or null. */
	public static synchronized String getIdentifier(String packageName) {
		return identifiers.get(packageName);
	}

	/** The alternates of a main package; empty when it has none. */
	public static synchronized List<String> findPackagesByIdentifier(String packageName) {
		List<String> list = alternates.get(packageName);
		// An unknown package gets a fresh empty list. A known one gets the stored list itself, so
		// a caller that changes it changes the map.
		return list == null ? new ArrayList<String>() : list;
	}
}
