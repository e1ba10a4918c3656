package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tv.ghost.GhostAct;
import com.tv.ghost.application.APPGlobal;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PackageChangeReceiver extends BroadcastReceiver
{
  final GhostAct	activity;

public PackageChangeReceiver(GhostAct activity)
{
	this.activity = activity;
}

@Override
public final void onReceive(Context context, Intent data)
{
	try
      {
        if (Intent.ACTION_PACKAGE_ADDED.equals(data.getAction())) {
          String packageName = data.getDataString();
          if (!TextUtils.isEmpty(packageName)){
            // The data string has the form "package:com.example"; removing the scheme leaves the
            // bare package name.
            packageName = packageName.replace("package:", "");
          }
          String identifier = PackageIdentifierMap.getIdentifier(packageName);
          // An installed package that maps to an identifier is matched against the list under that
          // identifier, so an alternate package updates its main entry.
          String lookupName = identifier != null ? identifier : packageName;
          ServerAppInfo selected = null;

          Iterator<ServerAppInfo> iter = GhostAct.getAppList(activity).iterator();
          ServerAppInfo app = null;
          while (iter.hasNext())
          {
          	app = iter.next();
          	 // Matching ignores case and stops at the first hit, so with duplicate entries only
          	 // the earliest is updated.
          	 if (app.packageName.equalsIgnoreCase(lookupName))
                {
          		 selected = app;
                  break;
                }
          	
          }

          if (selected != null)
            {
              //处理已安装的情形
              if (GhostAct.getInstallManager(activity) != null)
                {
                  InstallManager installManager = GhostAct.getInstallManager(activity);
                  int versionCode = selected.versionCode;
                  try
                    {
                      if (!TextUtils.isEmpty(packageName))
                        {
                          String key = "";
                          InstallItem task = null;
                          boolean found = false;
                          for (Map.Entry<String, InstallItem> entry : installManager.installingTasks.entrySet())
                            {
                              if (entry.getValue() == null)
                                {
                                  continue;
                                }
                              InstallItem value = entry.getValue();
                              // Tasks match on the installed package name and the list entry's
                              // version code; null task values are skipped.
                              if (packageName.equals(value.packageName) && versionCode == value.versionCode)
                                {
                                  key = entry.getKey();
                                  task = entry.getValue();
                                  found = true;
                                  break;
                                }
                            }
                          // 安装中的任务里没有，再查找等待中的任务
                          if (task == null)
                            {
                              for (Map.Entry<String, InstallItem> entry : installManager.waitingTasks.entrySet())
                                {
                                  if (entry.getValue() == null)
                                    {
                                      continue;
                                    }
                                  InstallItem value = entry.getValue();
                                  if (packageName.equals(value.packageName) && versionCode == value.versionCode)
                                    {
                                      key = entry.getKey();
                                      task = entry.getValue();
                                      found = true;
                                      break;
                                    }
                                }
                              // Pending tasks are searched only when no installing task matched,
                              // so at most one task is released and reported.
                              if (found)
                                {
                                  installManager.waitingTasks.remove(key);
                                  InstallManager.releaseTask(task);
                                  StatsDispatcher.dispatch(true, installManager.context, 2, packageName);
                                  installManager.notifyInstalled(task);
                                }
                            }
                          else
                            {
                              installManager.installingTasks.remove(key);
                              InstallManager.releaseTask(task);
                              StatsDispatcher.dispatch(true, installManager.context, 2, packageName);
                              installManager.notifyInstalled(task);
                            }
                        }
                    }
                  catch (Exception ex)
                    {
                      ex.printStackTrace();
                    }
                }

              selected.installed = true;


              // An app installed through an identifier mapping (an alternate package) is
              // marked not installed instead.
              if (identifier != null)  //
              {
                selected.installed = false;
              }
              // Auto-install is set when the installed package is among the alternates registered
              // for this entry, and the installed name is kept as alternatePackage.
              if(PackageIdentifierMap.findPackagesByIdentifier(selected.packageName).contains(packageName))
              {
                selected.autoInstall = true;
              }else{
                selected.autoInstall = false;
              }

              if(selected.autoInstall){
                selected.alternatePackage = packageName;
              }

              selected.hasUpdate = activity.app.dataManager.checkInstallState(selected);

              if (selected.installed)
              {
            	  // Installed apps show state 6 unless the database records state 4 for this exact
            	  // package, url and version.
            	  selected.installState = 6;

                int state= activity.app.database.getActionCode(selected.packageName, selected.url, selected.packageName,
                  selected.versionCode, selected.versionName);

                if(state == 4){
                  selected.installState = 4;
                }
              }

              GhostAct.getHandler(activity).sendEmptyMessage(1);
            }
        }
        else if (Intent.ACTION_PACKAGE_REMOVED.equals(data.getAction())) {
          String packageName = data.getDataString();
          if (!TextUtils.isEmpty(packageName)){
            packageName = packageName.replace("package:", "");
          }
          String identifier = PackageIdentifierMap.getIdentifier(packageName);
          String lookupName = identifier != null ? identifier : packageName;
          ServerAppInfo selected = null;
          Iterator<ServerAppInfo> iter = GhostAct.getAppList(activity).iterator();
          ServerAppInfo app = null;
          
          while (iter.hasNext())
          {
          	app = iter.next();
          	 if (app.packageName.equalsIgnoreCase(lookupName))
                {
          		 selected = app;
                  break;
                }
          	
          }

          if (selected != null)
            {
              //处理已安装的情形
              if (GhostAct.getInstallManager(activity) != null)
                {
                  // On removal, a downloaded apk for a silent, auto-install or update entry is
                  // queued and installed again right away.
                  if (APPGlobal.instance.dataManager.findDownloadedApk(selected.url, selected.packageName, selected.versionCode) != null
                      && (selected.autoInstall || selected.silent || selected.hasUpdate))
                    {
                      GhostAct.getInstallManager(activity).putInstallingTask(selected.url, InstallItem.fromServerInfo(selected));

                      GhostAct.getInstallManager(activity).startInstall(selected.url);
                    }
                  else
                    {
                    	InstallManager installManager = GhostAct.getInstallManager(activity);
                        if(!TextUtils.isEmpty(packageName) &&
                                installManager.waitingTasks.containsKey(packageName)){
                              // Otherwise a task waiting on this package is submitted with cloud
                              // mode cleared, then removed from the waiting map.
                              InstallItem ui = installManager.waitingTasks.get(packageName);
                              if(ui  !=  null){
                                  ui .cloudInstallMode = 0;
                                  installManager.submitInstall(ui);
                              }
                              installManager.waitingTasks.remove(packageName);
                          }
                    }
                }

              // 判断是否优先安装列表里的也被删除了
              selected.autoInstall = false;

              // For a main package, auto-install stays on if any of its alternate packages is
              // still installed.
              if(identifier == null){
                List<String> pkgList = PackageIdentifierMap.findPackagesByIdentifier(packageName);
                if(pkgList != null && !pkgList.isEmpty()){
                  for(String pkg : pkgList){
                    if(activity.app.dataManager.isInstalled(pkg))
                    {
                      selected.autoInstall = true;
                      break;
                    }
                  }
                }
              }

              selected.hasUpdate = false;

              // installed follows whether the lookup name is still installed, which for an alternate
              // package is its identifier.
              if (activity.app.dataManager.isInstalled(lookupName))
              {
                selected.installed = true;
              }
              else
              {
                selected.installed = false;
              }

              //已下载、预装包
              if(selected.silent && activity.app.dataManager.findDownloadedApk(
                      selected.url, selected.packageName, selected.versionCode) != null){
                // State 10 marks a silent entry whose apk is already downloaded and ready to
                // install.
                selected.installState = 10;
              }

              // Message 1 refreshes the grid after either branch has changed the entry.
              GhostAct.getHandler(activity).sendEmptyMessage(1);
            }
        }
      }
    catch (Exception ex)
      {
        ex.printStackTrace();
      }
	
}

};
