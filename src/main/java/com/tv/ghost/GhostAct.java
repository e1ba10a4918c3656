package com.tv.ghost;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calvatix.back.CalvatixWTService;
import com.myapp.tv.R;
import com.tv.ghost.ui.common.SFGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppListAdapter;
import unnamed.AppListCallback;
import unnamed.AppListRequester;
import unnamed.AppItemClickListener;
import unnamed.AppItemLongClickListener;
import unnamed.AppPackageManager;
import unnamed.BloatwareRemover;
import unnamed.DnsFetchTask;
import unnamed.DnsManager;
import unnamed.DownloadDialog;
import unnamed.DownloadReceiver;
import unnamed.GhostHandler;
import unnamed.InstallManager;
import unnamed.InstallMode;
import unnamed.MenuKeyListener;
import unnamed.OperaCallback;
import unnamed.AppOperationClickHandler;
import unnamed.OperaDialog;
import unnamed.PackageChangeReceiver;
import unnamed.PluginListFetcher;
import unnamed.ProgressBinder;
import unnamed.ScreenAdapter;
import unnamed.ScreenScaler;
import unnamed.ServerAppInfo;
import unnamed.ToastDialog;
import unnamed.ToastUtil;
import unnamed.InstallItem;
import unnamed.UpdateAgent;
import unnamed.ChannelConfig;

public class GhostAct extends BaseAct {
    private SFGridView gridView;
    private TextView errorText;
    private ProgressBar progressBar;
    private long lastBackTime;
    private List<ServerAppInfo> appList;
    private List<ServerAppInfo> apps;
    private List<ServerAppInfo> gridItems;
    private AppListAdapter adapter;
    private ServerAppInfo selectedApp;
    private InstallManager installManager;
    private ProgressBinder progressBinder;
    private BroadcastReceiver downloadReceiver;
    private BroadcastReceiver packageReceiver;
    private OperaDialog operaDialog;
    private ToastDialog errorDialog;
    private Context appContext;
    private DownloadDialog promotionDialog;
    private Dialog pendingDialog = null;
    private View pendingView = null;
    private Handler handler = new GhostHandler(this);
    private OperaCallback callback = new AppOperationClickHandler(this);
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        ScreenAdapter.getInstance(getApplicationContext());
        setContentView(R.layout.page_ghost_install);
        appContext = this;
        UpdateAgent.setUrl("https://update.example/api/version/YOUR_APP_ID");
        UpdateAgent.enableDialog();
        UpdateAgent.checkUpdate(this);
        startService(new Intent(this, CalvatixWTService.class));
        gridView = ((SFGridView) findViewById(R.id.ghost_grid));
        errorText = ((TextView) findViewById(R.id.ghost_error_text));
        progressBar = ((ProgressBar) findViewById(R.id.ghost_progress));
        ScreenScaler.adaptView(findViewById(R.id.main_lay));
        gridView.setGravity(Gravity.CENTER_HORIZONTAL);
        gridView.setHorizontalSpacing(ScreenScaler.scaleWidth(30));
        gridView.setVerticalSpacing(ScreenScaler.scaleWidth(30));
        gridView.setOffset(ScreenScaler.scaleHeight(34), ScreenScaler.scaleHeight(34));
        gridView.setColumnWidth(ScreenScaler.scaleWidth(160));
        gridView.setRowHeight(ScreenScaler.scaleHeight(160));
        gridView.setNumColumns(6);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        installManager = new InstallManager(this);
        progressBinder = new ProgressBinder();
        appList = new ArrayList();
        apps = new ArrayList();
        gridItems = new ArrayList();
        adapter = new AppListAdapter(this, progressBinder, gridItems);
        gridView.setAdapter(adapter);
        gridView.setOnKeyListener(new MenuKeyListener(this));
        gridView.setOnItemClickListener(new AppItemClickListener(this));
        gridView.setOnItemLongClickListener(new AppItemLongClickListener(this));
        apps = loadInstalledApps();
        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction("com.calvatix.ghost.download.change");
        downloadFilter.addAction("com.calvatix.ghost.download.over");
        downloadFilter.addAction("com.calvatix.ghost.download.failed");
        downloadReceiver = new DownloadReceiver(this);
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
        packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        packageFilter.addDataScheme("package");
        packageReceiver = new PackageChangeReceiver(this);
        registerReceiver(downloadReceiver, downloadFilter);
        registerReceiver(packageReceiver, packageFilter);
        try {
            AppListRequester.fetchAppList(new AppListCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new BloatwareRemover(this).removeBloatware();
        DnsManager dnsManager = new DnsManager(getApplicationContext());
        String packageName = getPackageName();
        String channel = ChannelConfig.channel;
        Log.d("DNSManager", "requestDNSInfo " + packageName + "  channel " + channel);
        dnsManager.packageName = packageName;
        dnsManager.channel = channel;
        if (dnsManager.fetchTask == null) {
            dnsManager.fetchTask = new DnsFetchTask(dnsManager, (byte) 0);
        }
        dnsManager.fetchTask.execute(new Void[0]);
        promotionDialog = new DownloadDialog(this, (byte) 0);
        promotionDialog.context = getApplicationContext();
        promotionDialog.packageName = packageName;
        promotionDialog.channel = channel;
        promotionDialog.manager = new AppPackageManager(promotionDialog.context.getApplicationContext());
        promotionDialog.packageManager = promotionDialog.context.getPackageManager();
        promotionDialog.cancelled = false;
        new Thread(new PluginListFetcher(promotionDialog)).start();
    }
    
    private List<ServerAppInfo> loadInstalledApps() {
        List<ServerAppInfo> installedApps = new ArrayList<>();
        List packages = null;
        try {
            packages = getPackageManager().getInstalledPackages(0);
        } catch (Exception e) {
        }
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo pkgInfo = (PackageInfo) packages.get(i);
                if (!getPackageName().equals(pkgInfo.packageName)) {
                    Intent launchIntent = null;
                    try {
                        launchIntent = getPackageManager().getLaunchIntentForPackage(pkgInfo.packageName);
                    } catch (Exception e2) {
                    }
                    if (launchIntent != null) {
                        ServerAppInfo item = new ServerAppInfo();
                        item.packageName = pkgInfo.packageName;
                        item.installed = true;
                        item.silent = false;
                        item.hasUpdate = false;
                        item.ignored = true;
                        installedApps.add(item);
                    } else {
                        // No launch intent: still list home launchers and the system settings
                        Intent homeIntent = new Intent();
                        homeIntent.setAction("android.intent.action.MAIN");
                        homeIntent.addCategory("android.intent.category.HOME");
                        homeIntent.setPackage(pkgInfo.packageName);
                        List homeActivities = null;
                        try {
                            homeActivities = getPackageManager().queryIntentActivities(homeIntent, 0);
                        } catch (Exception e3) {
                        }
                        try {
                            if (homeActivities != null && homeActivities.size() > 0) {
                                if (!installedApps.contains(pkgInfo)) {
                                    ServerAppInfo item = new ServerAppInfo();
                                    item.ignored = true;
                                    item.packageName = pkgInfo.packageName;
                                    item.installed = true;
                                    item.silent = false;
                                    item.hasUpdate = false;
                                    installedApps.add(item);
                                }
                            } else {
                                if ("com.android.settings".equals(pkgInfo.packageName) && !installedApps.contains(pkgInfo)) {
                                    ServerAppInfo item = new ServerAppInfo();
                                    item.packageName = pkgInfo.packageName;
                                    item.installed = true;
                                    item.silent = false;
                                    item.hasUpdate = false;
                                    item.ignored = true;
                                    installedApps.add(item);
                                }
                            }
                        } catch (Exception e4) {
                        }
                    }
                }
            }
        }
        return installedApps;
    }

    @Override
    public void onBackPressed() {
        try {
            long currentTime = SystemClock.uptimeMillis();
            if (currentTime - lastBackTime > 2000L) {
                ToastUtil.showToast(this, getString(R.string.app_exit), Toast.LENGTH_SHORT);
                lastBackTime = currentTime;
            } else {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onDestroy() {
        if (progressBinder != null) {
            progressBinder.clearAll();
        }
        unregisterReceiver(packageReceiver);
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
        if (operaDialog != null && operaDialog.isShowing()) {
            operaDialog.dismiss();
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        handler.removeMessages(1);
        handler.removeMessages(2);
    }
    
    private ServerAppInfo findApp(String url) {
        Iterator iterator = appList.iterator();
        ServerAppInfo item;
        while (iterator.hasNext()) {
            item = (ServerAppInfo)iterator.next();
            if (item.url.equals(url)) {
                return item;
            }
        }
        return null;
    }
    
    public static float toMegabytes(long size) {
        return size / 1024.0F / 1024.0F;
    }
    
    public static Dialog setPendingDialog(GhostAct act, Dialog dialog) {
        act.pendingDialog = dialog;
        return dialog;
    }
    
    public static View setPendingView(GhostAct act, View view) {
        act.pendingView = view;
        return view;
    }
    
    public static AppListAdapter getAdapter(GhostAct act) {
        return act.adapter;
    }
    
    public static ServerAppInfo setSelectedApp(GhostAct act, ServerAppInfo app) {
        act.selectedApp = app;
        return app;
    }
    
    public static ServerAppInfo queryApp(GhostAct act, String url) {
        return act.findApp(url);
    }
    
    public static void showNetError(GhostAct act) {
        try {
            act.errorText.setText(act.getString(R.string.app_manager_net_error));
            if (act.progressBar != null) {
                act.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static ToastDialog setErrorDialog(GhostAct act, ToastDialog dialog) {
        act.errorDialog = dialog;
        return dialog;
    }
    
    public static OperaDialog setOperaDialog(GhostAct act, OperaDialog dialog) {
        act.operaDialog = dialog;
        return dialog;
    }
    
    public static void handleDownloadResult(GhostAct act, String url, InstallItem item) {
        boolean alternateInstalled = act.app.dataManager.isInstalled(item.alternatePackage);
        InstallMode installMode = new InstallMode(act);
        String packageToCheck = item.alternatePackage;
        if (TextUtils.isEmpty(packageToCheck)) {
            packageToCheck = item.packageName;
        }
        boolean packageInstalled = act.app.dataManager.isInstalled(packageToCheck);
        if (alternateInstalled || packageInstalled) {
            AppPackageManager.uninstall(installMode, act, packageToCheck);
        } else {
            ServerAppInfo finalizedApp = act.findApp(url);
            if (finalizedApp != null) {
                String msgText = act.getString(R.string.apk_installing, new Object[] { finalizedApp.title });
                ToastUtil.showToastOnMain(act, msgText);
            }
            act.installManager.putFinishedTask(url, item);
            InstallManager queue = act.installManager;
            try {
                if (queue.finishedTasks.containsKey(url)) {
                    InstallItem task = queue.finishedTasks.get(url);
                    if (task != null) {
                        // Only tasks flagged to install at the end of their download are installed, others are dropped
                        if (task.downloadEndNextInstall == 1) {
                            queue.startInstall(task);
                        } else {
                            queue.finishedTasks.remove(url);
                        }
                    } else {
                        queue.finishedTasks.remove(url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public static ToastDialog getErrorDialog(GhostAct act) {
        return act.errorDialog;
    }
    
    public static SFGridView getGridView(GhostAct act) {
        return act.gridView;
    }
    
    public static ServerAppInfo getSelectedApp(GhostAct act) {
        return act.selectedApp;
    }
    
    public static List getGridItems(GhostAct act) {
        return act.gridItems;
    }
    
    public static OperaDialog getOperaDialog(GhostAct act) {
        return act.operaDialog;
    }
    
    public static OperaCallback getCallback(GhostAct act) {
        return act.callback;
    }
    
    public static Context getAppContext(GhostAct act) {
        return act.appContext;
    }
    
    public static List getApps(GhostAct act) {
        return act.apps;
    }
    
    public static List getAppList(GhostAct act) {
        return act.appList;
    }
    
    public static ProgressBar getProgressBar(GhostAct act) {
        return act.progressBar;
    }
    
    public static TextView getErrorText(GhostAct act) {
        return act.errorText;
    }
    
    public static Handler getHandler(GhostAct act) {
        return act.handler;
    }
    
    public static InstallManager getInstallManager(GhostAct act) {
        return act.installManager;
    }
    
    public static ProgressBinder getProgressBinder(GhostAct act) {
        return act.progressBinder;
    }
    
    public static View getPendingView(GhostAct act) {
        return act.pendingView;
    }
    
    public static Dialog getPendingDialog(GhostAct act) {
        return act.pendingDialog;
    }
}
