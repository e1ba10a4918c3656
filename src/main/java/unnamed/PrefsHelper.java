package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Ints in the app's default SharedPreferences.
 */
public final class PrefsHelper {

	public static int getInt(Context ctx, String key, int defaultValue) {
		// defaultValue is returned when the key was never stored.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(key, defaultValue);
	}

	public static void putInt(Context ctx, String key, int value) {
		// commit writes synchronously and blocks the caller until the value is stored.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt(key, value).commit();
	}
}
