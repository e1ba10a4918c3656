package unnamed;

/**
 * 网络请求对象
 *
 */
public final class UpdateHttpResponse {
	/**
	 * http消息返回码
	 */
	public int code;
	/**
	 * http消息体
	 */
	public StringBuffer body;
}
