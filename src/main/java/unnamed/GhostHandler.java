package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tv.ghost.GhostAct;

/**
 * Main-thread handler of the grid screen: message 1 refreshes the grid, message 2 shows the error dialog.
 */
public final class GhostHandler extends Handler {
	final GhostAct activity;

	public GhostHandler(GhostAct activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			GhostAct.getAdapter(activity).notifyDataSetChanged();
			break;
		case 2:
			if (GhostAct.getErrorDialog(activity) != null && !GhostAct.getErrorDialog(activity).isShowing()) {
				GhostAct.getErrorDialog(activity).show();
			}
			break;
		}
	}
}
