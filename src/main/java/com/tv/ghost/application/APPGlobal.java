package com.tv.ghost.application;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;

import unnamed.ApkDownloadManager;
import unnamed.AppPackageManager;
import unnamed.CurrentPaths;
import unnamed.DeviceInfo;
import unnamed.DeviceUtil;
import unnamed.DownloadTable;
import unnamed.ImageLoaderConfig;
import unnamed.InstallToast;
import unnamed.Logger;
import unnamed.StoragePaths;

public class APPGlobal extends Application {
    public static APPGlobal instance;
    private static boolean sdCardUsable = false;
    public AppPackageManager dataManager;
    public ApkDownloadManager database;
    public static String storagePath;
    
    public static boolean isSdCardUsable() {
        return sdCardUsable;
    }
    
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DeviceInfo.init(this);
        InstallToast.getInstance();
        ImageLoaderConfig.init(this);
        if (DeviceUtil.isSdCardAvailable()) {
            sdCardUsable = true;
        } else {
            sdCardUsable = false;
        }
        if (sdCardUsable) {
            Logger.log("update", "SD卡目录可以使用");
            CurrentPaths.downloadDir = StoragePaths.downloadDir;
            CurrentPaths.tempDir = StoragePaths.tempDir;
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ghost_keyVersion2FirstRun", true)) {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("ghost_keyVersion2FirstRun", false).commit();
                File downloadDir = new File(CurrentPaths.downloadDir);
                DeviceUtil.deleteDir(downloadDir);
                downloadDir.mkdirs();
            }
        } else {
            Logger.log("update", "SD卡目录不能使用，使用内存目录方案");
            StoragePaths.setBasePath(getDir("tv_ghost", Context.MODE_WORLD_READABLE).getAbsolutePath());
            CurrentPaths.downloadDir = StoragePaths.baseDownloadDir;
            CurrentPaths.tempDir = StoragePaths.baseTempDir;
            try {
                DeviceUtil.deleteDir(new File(StoragePaths.baseDownloadDir));
                new File(StoragePaths.baseDownloadDir).mkdirs();
                Runtime runtime = Runtime.getRuntime();
                runtime.exec("chmod 755 " + StoragePaths.basePath);
                runtime.exec("chmod 755 " + StoragePaths.basePath + "/tv_ghost");
                runtime.exec("chmod 755 " + StoragePaths.basePath + "/tv_ghost/download");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        dataManager = new AppPackageManager(this);
        database = new ApkDownloadManager(this);
        SQLiteDatabase db = database.dbAccess.openHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(1002));
        db.update(DownloadTable.getTableName(), values, "status= ?", new String[] { 1001 + "" });
        storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }
}
