package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Key/value pairs kept in a small properties file named after the store: on the external
 * storage when it is mounted, else in the app's files dir.
 */
public final class LocalStore {
	private final File file;

	public LocalStore(String name, Context ctx) {
		File dir = DeviceUtil.isSdCardAvailable() ? Environment.getExternalStorageDirectory() : ctx.getFilesDir();
		file = new File(dir, name);
	}

	public synchronized void save(String key, String value) {
		Properties props = new Properties();
		try {
			if (file.exists()) {
				InputStream in = new FileInputStream(file);
				try {
					props.load(in);
				} finally {
					in.close();
				}
			}
			props.setProperty(key, value);
			OutputStream out = new FileOutputStream(file);
			try {
				props.store(out, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
