/*
 * Performs a blocking HTTP GET and collects the status code and UTF-8 body text into a response
 * object. The URL is the path plus an optional query string, and device details from DeviceInfo go
 * out as request headers. A cancelled flag is checked before the request is sent and between body
 * lines. Failures are caught and leave a status of -1, -100 for a timeout, or the code already
 * received.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 简单的HTTP GET请求封装
 */
public final class HttpRequester {
    private boolean cancelled = false; // 是否取消请求
    /**
     * Applied both to connecting and to each read.
     */
    private int timeoutMillis = 5000; // 请求超时时间, 单位ms
    private long lastRequestTime = 0L;

    /**
     * 发送GET请求并读取响应内容
     */
    public final HttpResult request(String url, String parameters) {
        Logger.debug("NetAccess", "getToGetResponse");
        if(DeviceUtil.isEmpty(url))
            throw new IllegalArgumentException("can not use empty path or parameter to request!");

        HttpRequesterResponse response = new HttpRequesterResponse();
        // -1 stays as the code when no response arrives. The body starts as an empty buffer, so
        // callers get empty text rather than null on failure.
        response.responseCode = -1;
        response.body = null;

        response.body = new StringBuffer();

        HttpURLConnection connection = null;
        BufferedReader reader = null;
        if(!cancelled) {
            try {
                URL u;
                // Parameters are appended after '?' as given, with no encoding here: url "/list"
                // with parameters "a=1" becomes "/list?a=1".
                if(TextUtils.isEmpty(parameters))
                    u = new URL(url);
                else
                    u = new URL(url + '?' + parameters);

                Log.v("NetAccess", "access " + url + '?' + parameters);
                connection = (HttpURLConnection) u.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(timeoutMillis);
                connection.setReadTimeout(timeoutMillis);
                connection.addRequestProperty("Referer", "http://app.store.example");
                connection.addRequestProperty("X-Device", DeviceInfo.deviceModel);
                connection.addRequestProperty("X-VersionName", DeviceInfo.versionName);
                connection.addRequestProperty("X-VersionCode", DeviceInfo.versionCode);
                connection.addRequestProperty("X-Channel", DeviceInfo.channel);
                // Asks the server to close the connection after this response instead of keeping
                // it alive.
                connection.addRequestProperty("Connection", "close");
                
                // 发送请求, 检查取消标识
                if(cancelled)
                    return response;
                
                // getResponseCode sends the request and waits for the status line, so the cancel
                // check just before it is the last chance to skip the network call.
                int code = connection.getResponseCode();

                response.responseCode = code;

                Logger.debug("NetAccess", "get response code "+code);
                // Only a 200 body is read; other codes come back with an empty body.
                if(code == HttpURLConnection.HTTP_OK) {
                    String line;
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    // readLine drops line endings, so a multi-line body comes back joined into one
                    // string.
                    while((line = reader.readLine()) != null) {
                        // Returning inside the try still runs the finally block. A cancelled read
                        // therefore keeps the partial body in the response, and the reader and
                        // connection are still closed.
                        if(cancelled)
                            return response;
                        response.body.append(line);
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                // This catch must stay before the IOException one, since SocketTimeoutException is
                // a subclass of IOException. -100 marks a connect or read timeout; other failures
                // keep the code set so far.
                response.responseCode = -100;
                e.printStackTrace();
            } catch (IOException e) {
                // SocketException, UnknownHostException, FileNotFoundException
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the reader also closes the connection's input stream, and disconnect
                // then releases the connection.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (connection != null)
                    connection.disconnect();
            }
        }
        
        return response;
    }
}
