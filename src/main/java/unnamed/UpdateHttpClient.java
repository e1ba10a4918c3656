/*
 * Performs one blocking HTTP GET and returns its status and body in an UpdateHttpResponse. A
 * non-empty query is appended after a question mark, and the connect and read timeouts are 5 and 6
 * seconds. The body is read as UTF-8 only for status 200. Failures are printed and folded into the
 * code: -1 when no status was obtained, -100 for a socket timeout, otherwise the server's status.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 网络请求工具
 *
 */
public final class UpdateHttpClient {
	
	private boolean cancelled = false;
	
	/**
	 * 执行http GET 方法
	 * @return 返回UpdateHttpResponse对象
	 */
	public UpdateHttpResponse get(final String rawpath, final String query) {
		// A null or empty path throws instead of returning a response, so callers must catch it.
		if (TextUtils.isEmpty(rawpath)) {
			throw new IllegalArgumentException("can not use empty path to request!");
		}
		if (cancelled) {
			// A cancelled client returns null before any connection is opened.
			return null;
		}
		UpdateHttpResponse response = new UpdateHttpResponse();
		response.code = -1;
		response.body = null;
		response.body = new StringBuffer();
		URL url = null;
		HttpURLConnection conn = null;
		InputStream in = null;
		BufferedReader reader = null;
		try {
			if (TextUtils.isEmpty(query)) {
				url = new URL(rawpath);
			} else {
				url = new URL(rawpath + "?" + query);
			}
			
			if (UpdateConfig.debug) {
				Log.w("example_udapte NetAccess", "access " + rawpath + "?" + query);
			}
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(6 * 1000);
			// Returning here leaves the code at -1 and the body empty.
			if (cancelled) {
				return response;
			}
			response.code = conn.getResponseCode();
			if (UpdateConfig.debug) {
				Log.w("example_udapte NetAccess", "get response code " + response.code);
			}
			if (response.code==HttpURLConnection.HTTP_OK) {
				in = conn.getInputStream();			
				reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				String readline;
				while((readline = reader.readLine())!=null) {
					if (cancelled) {
						break;
					}
					// readLine strips line terminators, so a multi-line JSON reply becomes one
					// line, which JSON parsing still accepts.
					response.body.append(readline);
				}
			}
		} catch (final MalformedURLException e) {
			e.printStackTrace();
		} catch (final SocketTimeoutException e) {
			e.printStackTrace();
			// -100 marks a timeout; RequestTask turns it into its timeout error.
			response.code = -100;
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after errors too: closing the reader closes the stream, and disconnect releases
			// the connection.
			if (reader!=null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn!=null) {
				conn.disconnect();
			}
		}
		return response;
	}
}
