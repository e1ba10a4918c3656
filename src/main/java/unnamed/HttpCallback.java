package unnamed;

/**
 * 网络请求回调接口
 *
 */
public interface HttpCallback {
	/**
	 * 成功回调
	 */
	public void onSuccess(Object object);
	/**
	 * 错误回调
	 */
	public void onError(String msg);
}
