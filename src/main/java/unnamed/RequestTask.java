/*
 * Runs one JsonRequest on a worker thread and reports the outcome through an HttpCallback. It
 * builds a sorted, URL-encoded query string from the request's parameters, issues a GET with
 * UpdateHttpClient, and parses the body only for a 200 response that has a body. A non-null parse
 * result goes to onSuccess. A null result or a parse exception, a timeout code, any other status,
 * and exceptions all become onError messages.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public final class RequestTask implements Runnable {
	private HttpCallback callback;
	private JsonRequest<?> request;
	/**
	 * 是否已中断
	 */
	private boolean stopped = false;
	
	private UpdateHttpClient client = null;
	
	public RequestTask(HttpCallback callback,JsonRequest<?> request) {
		this.callback = callback;
		this.request = request;
	}
	
	@Override
	public void run() {
		try {
			if (stopped) {
				callback.onError("runnable has bean stoped");
				return;
			}
			UpdateHttpResponse response = null;
			String querystring;
			try {
				client = new UpdateHttpClient();
				// A null request gives a null URL, which UpdateHttpClient.get rejects with an
				// exception; the catch below reports it as a failure.
				String url = request==null?null:request.getUrl();
				querystring = buildQuery(request);
				response = client.get(url, querystring);
				if (response!=null 
						&& response.code==HttpURLConnection.HTTP_OK
						&& response.body!=null) {
					try {
						// parse receives the whole body, whose lines UpdateHttpClient joins
						// without separators.
						Object info = request.parse(response.body.toString());
						if (info!=null) {
							callback.onSuccess(info);
						} else {
							callback.onError("http HttpJsonAnalysisError");
						}
					} catch (Exception e) {
						e.printStackTrace();
						callback.onError("http HttpJsonAnalysisError");
					}
				} else {
					if (response!=null 
							&& response.code==-100) {
						callback.onError("http SocketTimeoutException");
					} else {
						callback.onError("http HttpNoJsonResult");
					}
				}
			} catch (Exception e) {
				callback.onError("http failexception");
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (callback!=null) {
				callback.onError("http failexception");
			}
		}
	}
	/**
	 * 构造请求参数
	 */
	private String buildQuery(JsonRequest<?> request) {
		// Each key and value is UTF-8 URL-encoded, the pairs are sorted case-insensitively and
		// joined with &, so {b=2, A=x y} gives A=x+y&b=2. Null params give an empty string. An
		// exception while encoding or sorting also leaves the string empty, because joining
		// happens only after all pairs are built.
		if (request==null) {
			return null;
		}
		final Map<String, String> params = request.getParams();
		final ArrayList<String> pairs = new ArrayList<String>();
		final StringBuffer returnstr = new StringBuffer();
		if (params != null) {
			try {
				for (final Map.Entry<String, String> entry : params.entrySet()) {
					final StringBuilder temp = new StringBuilder();
					temp.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append("=")
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					pairs.add(temp.toString());
				}
				Collections.sort(pairs, new IgnoreCaseComparator(this));
				for (int i = 0; i < pairs.size(); i++) {
					if (i > 0) {
						returnstr.append("&");
					}
					returnstr.append(pairs.get(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return returnstr.toString();
	}
}
