package unnamed;

/**
 * The distribution channel this build is published under; sent with the store's requests.
 */
public final class ChannelConfig {
	public static String channel = "default";
}
