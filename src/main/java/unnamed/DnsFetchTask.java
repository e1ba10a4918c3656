package unnamed;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Requests the DNS info for the manager's package and channel and keeps the answer on it.
 */
public final class DnsFetchTask extends AsyncTask<Void, Void, String> {
	final DnsManager manager;

	/** The byte argument is ignored. */
	public DnsFetchTask(DnsManager manager, byte paramByte) {
		this.manager = manager;
	}

	@Override
	protected String doInBackground(Void... voids) {
		String params;
		try {
			params = "package_name=" + URLEncoder.encode(manager.packageName, "UTF-8")
					+ "&channel=" + URLEncoder.encode(manager.channel, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		HttpRequesterResponse result = (HttpRequesterResponse) new HttpRequester().request("http://service.vendor.example/dns/info", params);
		if (result.responseCode != 200 || result.body == null) {
			return null;
		}
		return result.body.toString();
	}

	@Override
	protected void onPostExecute(String body) {
		if (body != null) {
			Logger.debug("DNSManager", "dns info " + body);
			manager.dnsInfo = body;
		}
	}
}
