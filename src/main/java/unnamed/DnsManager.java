package unnamed;

import android.content.Context;

/**
 * Holds the DNS info the server gives for this package and channel.
 */
public final class DnsManager {
	public String packageName;
	public String channel;
	public DnsFetchTask fetchTask;
	/** The server's answer, null until the request has succeeded. */
	public String dnsInfo;

	public DnsManager(Context context) {
	}
}
