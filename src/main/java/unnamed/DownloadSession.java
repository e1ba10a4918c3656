/*
 * Per-download holder that keeps progress targets keyed by an integer slot and relays progress,
 * success and failure for a download id to each target's callback. Targets that are null or have
 * no callback are skipped. Each notify loop runs inside a try, so an exception from one callback
 * ends delivery for that call but is only printed, never passed to the caller. claimSlot locks the
 * targets map while checking and changing it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.tv.ghost.application.APPGlobal;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays") 
public final class DownloadSession {

	InstallItem apkInfo;
	public HashMap<Integer,ProgressTarget> targets;
	UpdateListener downloader;
	private Handler handler;
	private int state;

	public DownloadSession(Handler handler)
	{
		this.state=0;
		this.targets=new HashMap<Integer,ProgressTarget>();
		this.handler=handler;
		this.state=2;
	}
	
	public final void updateProgress(final String dlId,final int current, final int total) {
		try{
			// The map is iterated without locking targets, unlike claimSlot.
			for(Map.Entry<Integer, ProgressTarget> kv : this.targets.entrySet())
			{
				ProgressTarget target = kv.getValue();
				if((target==null)||(target.callback==null))continue;
				ApkDownloadTask task = APPGlobal.instance.database.getTask(dlId);
				// When the database task for this id has allowResume set, the target gets 100 of
				// 100 instead of the real counts, for example current 30 of total 200 is reported
				// as 100/100.
				if (task!=null && task.allowResume)
				{
					target.callback.onProgress(target.view, target.tag, dlId,100, 100);
					task.allowResume = true;
				}
				else
				target.callback.onProgress(target.view, target.tag, dlId,current, total);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}
	public final void notifySuccess(final String dlId)
	{
		Logger.log("mmm", "数字为："+targets.size()+" dlId is "+dlId);
		try{
			for(Map.Entry<Integer, ProgressTarget> kv : this.targets.entrySet())
			{
				final ProgressTarget target = kv.getValue();
				if((target==null)||(target.callback==null))continue;

				target.callback.onSuccess(target.view, target.tag, dlId);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}
	public final void notifyFailure(final String dlId)
	{
		try{
			for(Map.Entry<Integer, ProgressTarget> kv : this.targets.entrySet())
			{
				final ProgressTarget target = kv.getValue();
				if((target==null)||(target.callback==null))continue;

				target.callback.onFailure(target.view, target.tag, dlId);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns true only when slot 101 exists, then leaves the key with a null value. A second
	 * claim therefore also returns true, while the notify methods skip the now-null target.
	 */
	public final boolean claimSlot() {
		synchronized (targets) {
			
			try{
				if (!targets.containsKey(101)) return false;			
				targets.put(101, null);
				return true;
			}catch (Exception e) {
				e.printStackTrace();
			}

			return false;

		}
	}
}
