/*
 * Describes a GET request: its URL, its query parameters and how to parse the response body into a
 * result.
 */
package unnamed;

import java.util.Map;

/**
 * 请求接口
 *
 */
public interface JsonRequest<T> {
	T parse(String value);
	String getUrl();
	Map<String,String> getParams();
}
