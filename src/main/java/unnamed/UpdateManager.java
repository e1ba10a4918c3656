package unnamed;

import android.content.Context;

/**
 * One update check: the context it runs in and the handler that shows its result.
 */
public final class UpdateManager {
	public Context context;
	public UpdateOptions config;
	public UpdateController controller;
	/** Created with the manager, on the main thread, so the dialog is shown there. */
	public UpdateHandler handler;

	public UpdateManager(Context context, UpdateOptions config) {
		this.context = context;
		this.config = config;
		// Assigned after context and config, so the manager handed to the handler already has both
		// set; controller is still null here.
		this.handler = new UpdateHandler(this);
	}

	/** The channel sent with the version request. */
	public String getChannel() {
		// Read from ChannelConfig on every call rather than kept from construction.
		return ChannelConfig.channel;
	}
}
