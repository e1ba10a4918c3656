package unnamed;

import java.util.Map;

/**
 * Immutable HTTP response: status code, body, headers and a cache flag.
 */
public final class NetworkResponse {

    public final int statusCode;
    public final byte[] body;
    public final Map<String, String> headers;
    public final boolean fromCache;

    public NetworkResponse(int statusCode, byte[] body, Map<String, String> headers, boolean fromCache) {
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
        this.fromCache = fromCache;
    }

    /**
     * Creates a non-cached response with a 200 status.
     */
    public NetworkResponse(byte[] body, Map<String, String> headers) {
        // Status 200, not from cache.
        this(200, body, headers, false);
    }
}
