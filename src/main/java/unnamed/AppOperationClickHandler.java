/*
 * Handles the three buttons of the operation dialog for the activity's selected app. Run launches
 * the app, uninstall removes it and reinstall starts an InstallTask, and each logs an analytics
 * event. The finally block closes the dialog after every call, including when a step throws.
 */
package unnamed;

import android.view.View;

import com.myapp.tv.R;
import com.tv.ghost.GhostAct;
import com.tv.ghost.application.APPGlobal;
import com.tv.ghost.ui.common.SFButton;

public final class AppOperationClickHandler implements OperaCallback
{
  final GhostAct	activity;

public AppOperationClickHandler(GhostAct activity)
{
	this.activity = activity;
}

@Override
public final void onAction(View v, Object data)
{
	try
     {
	// Views other than SFButton fall through to the finally block, which still closes the dialog.
	if (v instanceof SFButton)
    {
		switch (v.getId())
          {
          case R.id.btn_opera_run:
            {
              APPGlobal.instance.dataManager.launchApp(activity, GhostAct.getSelectedApp(activity).packageName);
              AnalyticsTracker.getInstance().trackEvent("已安装点击", "运行", "开始运行app："+GhostAct.getSelectedApp(activity).packageName+" 应用名称："+ GhostAct.getSelectedApp(activity).title);
              break;
            }

          case R.id.btn_opera_uninstall:
            {
              // data is the dialog's callbackData. Clearing these flags means a later tile click
              // on this entry no longer sees an update or auto-install, so it takes the
              // detail-dialog or plain-install path.
              if (data != null && data instanceof ServerAppInfo)
                {
                  ServerAppInfo item = (ServerAppInfo) data;
                  item.silent = false;
                  item.autoInstall = false;
                  item.hasUpdate = false;
                }
              AppPackageManager.uninstall(null, GhostAct.getAppContext(activity), GhostAct.getSelectedApp(activity).packageName);
              AnalyticsTracker.getInstance().trackEvent("已安装点击", "卸载","开始卸载app："+GhostAct.getSelectedApp(activity).packageName+" 应用名称："+GhostAct.getSelectedApp(activity).title );
              break;
            }

          case R.id.btn_opera_reinstall:
            {
              // silent is set on the shared entry before the task is built from it.
              GhostAct.getSelectedApp(activity).silent = true;
              new InstallTask(activity, GhostAct.getSelectedApp(activity)).execute();
              AnalyticsTracker.getInstance().trackEvent("已安装点击", "重装","开始重装app："+GhostAct.getSelectedApp(activity).packageName+" 应用名称："+ GhostAct.getSelectedApp(activity).title);
              break;
            }

          default:
            break;
          }
    }
     }
	catch (Exception ex)
      {
        // An exception returns quietly, and finally still runs.
        return;
      }
	finally
      {
        if (GhostAct.getOperaDialog(activity) != null && GhostAct.getOperaDialog(activity).isShowing())
          {
        	GhostAct.getOperaDialog(activity).dismiss();
          }
      }
    }

};
