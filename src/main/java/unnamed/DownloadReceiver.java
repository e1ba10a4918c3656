/*
 * Reacts to three download broadcasts for the activity. A change broadcast forwards byte counts to
 * the DownloadSession for the URI. An over broadcast checks the saved APK against the grid entry,
 * then starts installing, retries or gives up. A failed broadcast drops the install task, resets
 * the entry and tells the session. Sessions come from the activity's progress binder and entries
 * from GhostAct.queryApp, both keyed by the download URL.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.myapp.tv.R;
import com.tv.ghost.GhostAct;

import java.io.File;
import java.util.Map;

public final class DownloadReceiver extends BroadcastReceiver
{
  final GhostAct	activity;

public DownloadReceiver(GhostAct activity)
{
	this.activity = activity;
}

@SuppressLint("NewApi") 
@Override
public final void onReceive(Context context, Intent intent)
{
	String action = intent.getAction();
    if ("com.calvatix.ghost.download.change".equals(action))
      {
        // Missing extras default to 0, so a broadcast without counts takes the both-zero branch
        // below.
        int progress = intent.getIntExtra("com.calvatix.ghost.extra.nowbytes", 0);
        int max = intent.getIntExtra("com.calvatix.ghost.extra.totalbytes", 0);
        String uri = intent.getStringExtra("com.calvatix.ghost.extra.uri");
        try
          {
            DownloadSession session = GhostAct.getProgressBinder(activity).getSession(uri);
            // When both counts are 0 nothing is pushed to the session; any other pair, for example
            // 512 of 2048, goes to updateProgress.
            if (progress == max && progress == 0)
              {
                if (session != null)
                  {
                    try
                      {
                        for(Map.Entry<Integer, ProgressTarget> entry:session.targets.entrySet()){
                          entry.getValue();
                        }
                      }
                    catch(Exception ex)
                      {
                        ex.printStackTrace();
                      }
                  }
              }
            else
              {
                if (session != null)
                  {
                    session.updateProgress(uri, progress, max);
                  }
              }
          }
        catch (Exception ex)
          {
            
          }
      }
    else if ("com.calvatix.ghost.download.over".equals(action))
      {
        // The DownloadInfo from the broadcast supplies the url and savePath that drive the rest of
        // this branch.
        DownloadInfo info = intent.getParcelableExtra("com.calvatix.ghost.extra.download_info");
        String downloadUrl = info.url;
        
        try
          {
            // If this lookup gives null, verification is skipped and the failure path runs without
            // touching an entry.
            ServerAppInfo app = GhostAct.queryApp(activity, downloadUrl);
            
            // 校验下载的 apk 的包名、版本号、版本名是否与应用信息一致
            AppPackageManager dataManager = activity.app.dataManager;
            String apkPath = info.savePath;
            boolean isDownloadSuccess = false;
            // isDownloadSuccess stays false when the save path is empty, no entry is found or the
            // archive cannot be read, so each of these leads to the failure branch.
            if (!TextUtils.isEmpty(apkPath) && app != null)
              {
                PackageInfo archiveInfo = dataManager.getArchiveInfo(new File(apkPath));
                if (archiveInfo != null)
                  {
                    // The expected identity is the package name, version code and version name
                    // taken from the entry.
                    PackageInfo expected = new PackageInfo();
                    if ((Object) app instanceof InstallItem)
                      {
                        InstallItem update = (InstallItem) (Object) app;
                        expected.packageName = update.packageName;
                        expected.versionCode = update.versionCode;
                        expected.versionName = update.versionName;
                      }
                    else if ((Object) app instanceof DownloadInfo)
                      {
                        DownloadInfo download = (DownloadInfo) (Object) app;
                        expected.packageName = download.packageName;
                        expected.versionCode = download.versionCode;
                        expected.versionName = download.versionName;
                      }
                    else if (app instanceof ServerAppInfo)
                      {
                        expected.packageName = app.packageName;
                        expected.versionCode = app.versionCode;
                        expected.versionName = app.versionName;
                      }
                    // All three must match the archive: for example a version code of 12 against
                    // an expected 13 sends the download to the failure branch.
                    isDownloadSuccess = archiveInfo.packageName.equals(expected.packageName)
                        && archiveInfo.versionCode == expected.versionCode
                        && archiveInfo.versionName.equals(expected.versionName);
                  }
              }
            
            if (isDownloadSuccess)
              {
                // State 4 is set on verified downloads and read back as 4 elsewhere when deciding
                // how an installed app is shown.
                app.installState = 4;
                
                if (GhostAct.getInstallManager(activity) != null)
                  {
                    // A forced install hands the result to handleDownloadResult with an
                    // InstallItem built from the broadcast; otherwise a toast is shown and the
                    // install manager installs by URL.
                    if (info.forceInstall)
                      {
                        GhostAct.handleDownloadResult(activity, info.url, InstallItem.fromDownloadInfo(info));
                      }
                    else
                      {
                        ToastUtil.showToastOnMain(activity, activity.getString(R.string.apk_installing, app.title));

                        Logger.error("GhostAct", "下载成功  开始 安装...");
                        GhostAct.getInstallManager(activity).startInstall(downloadUrl);
                      }
                  }

                // The session is told of success even when there is no install manager.
                DownloadSession session = GhostAct.getProgressBinder(activity).getSession(downloadUrl);

                if (session != null)
                  {
                    session.notifySuccess(downloadUrl);
                  }
              }
            else
              {
                if (app != null)
                  {
                    app.installState = 14;
                  }

                DownloadSession session = GhostAct.getProgressBinder(activity).getSession(downloadUrl);

                if (session != null)
                  {
                    // On failure the session gets a full 100 of 100 progress rather than a failure
                    // notice.
                    session.updateProgress(downloadUrl, 100, 100);
                  }

                // retriesLeft is a retry budget: while it is nonzero the task is re-queued and
                // the count goes down, for example from 1 to 0 before the final failure.
                if(app != null && app.retriesLeft != 0)
                {
                  // A retry replaces the queued task for this URL with one built from the
                  // broadcast with cloudInstallMode 0. It also swaps the database record for the
                  // same download, now marked as retried.
                  InstallItem toReInstallTask = InstallManager.toInstallInfo(info);
                  toReInstallTask.cloudInstallMode = 0;
                  GhostAct.getInstallManager(activity).removeInstallingTask(downloadUrl);
                  GhostAct.getInstallManager(activity).putInstallingTask(downloadUrl, toReInstallTask);
                  activity.app.database.deleteRecord(downloadUrl, app.packageName, app.versionCode);
                  info.retried = true;
                  activity.app.database.addDownload(info);

                  Logger.error("GhostAct", "下载失败   被劫持  重试下载  ... ");
                  app.retriesLeft--;
                }
                else
                {
                  // With no retries left, the task and its record are removed and the error path
                  // starts.
                  GhostAct.getInstallManager(activity).removeInstallingTask(downloadUrl);
                  activity.app.database.deleteRecord(downloadUrl, info.packageName, info.versionCode);
                  Logger.error("GhostAct", "下载失败   重试也失败    提示 toast ..."+activity.app.dataManager.findDownloadedApk(
                      info.url, info.packageName, info.versionCode));
                  // The error dialog is created once and kept on the activity; its dismiss
                  // listener sends message 1 to the handler.
                  if (GhostAct.getErrorDialog(activity) == null)
                    {
                      GhostAct.setErrorDialog(activity, new ToastDialog(GhostAct.getAppContext(activity)));
                      GhostAct.getErrorDialog(activity).setOnDismissListener(new DownloadDismissListener(this));
                    }

                  GhostAct.getHandler(activity).sendEmptyMessage(2);
                }
              }
          }
        catch (Exception ex)
          {
            ex.printStackTrace();
          }
      }
    else if ("com.calvatix.ghost.download.failed".equals(action))
      {
        //下载失败时从安装队列中移除
        String uri = intent.getStringExtra("com.calvatix.ghost.extra.uri");
        String name = intent.getStringExtra("com.calvatix.ghost.extra.name");
        try
          {
            if (GhostAct.getInstallManager(activity) != null)
              {
                // The task is removed only when an install manager exists.
                GhostAct.getInstallManager(activity).removeInstallingTask(uri);
              }

            DownloadSession session = GhostAct.getProgressBinder(activity).getSession(uri);

            // A failure that comes before the tile is bound to the download reaches no session, so
            // the entry is reset here as well and the grid refreshed.
            ServerAppInfo app = GhostAct.queryApp(activity, uri);
            if (app != null)
              {
                app.installState = 1;
              }
            GhostAct.getHandler(activity).sendEmptyMessage(1);

            // The toast text is the broadcast's app name followed by the fail-message string.
            ToastUtil.showToast(context, name + context.getString(R.string.toast_download_fail_url_can_not_use), Toast.LENGTH_LONG);

            if (session != null)
              {
                // The session is notified last, after the entry reset, the grid refresh and the
                // toast.
                session.notifyFailure(uri);
              }
          }
        catch (Exception ex)
          {
            
          }
      }
    
}

};
