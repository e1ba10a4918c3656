package unnamed;

import android.content.DialogInterface;

import com.tv.ghost.GhostAct;

/**
 * When the download error dialog is dismissed, sends message 1 to the activity's handler, reaching
 * the activity through the DownloadReceiver it was built with.
 */
final class DownloadDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog)
    {
      GhostAct.getHandler(receiver.activity).sendEmptyMessage(1);
    }

final DownloadReceiver	receiver;

DownloadDismissListener(DownloadReceiver receiver)
{
	super();
	this.receiver = receiver;
}

}
