package unnamed;

/**
 * 该类数据从HttpRequester.request()方法返回，含义：
 * responseCode = 200，表示请求成功
 * responseCode = -100，表示请求超时
 * responseCode = -1，表示其它错误
 */
public final class HttpRequesterResponse implements HttpResult {
    
    /**
     * 200 on success, -100 on timeout, -1 on other errors; another HTTP status is passed on as is.
     */
    public int responseCode;
    
    public StringBuffer body;
}
