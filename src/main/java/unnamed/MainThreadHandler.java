/*
 * Handler tied to the looper InstallManager passes in, the main looper, holding a back reference
 * to its manager and ignoring every message.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MainThreadHandler extends Handler
{
	
	final InstallManager owner;
	
	MainThreadHandler(InstallManager owner,Looper looper)
	{
		super(looper);
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
	}
		

}
