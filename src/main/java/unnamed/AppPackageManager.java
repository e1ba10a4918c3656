/*
 * Answers questions about installed apps and downloaded apk archives through Android's
 * PackageManager, and starts install, uninstall and launch actions. checkInstallState compares an
 * installed app with server data by signature, version code, version name and channel, and records
 * the outcome in updateType. signaturesMatch and isNotDowngrade check a downloaded archive against
 * the installed copy. install hands its items to an InstallRunnable on a new thread, creating a
 * default listener and InstallMode when none exist, so results arrive later through the listener.
 * Lookup failures are caught and turned into false or null results rather than thrown.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.io.File;
import java.util.HashSet;
import java.util.List;

/**
 * High-level package manager helper. Wraps the raw android PackageManager and
 * exposes install/uninstall/launch/signature checks used by the update flow.
 */
public final class AppPackageManager {

    /**
     * Package-visible so helper classes such as InstallCallbackImpl can read it through the
     * manager.
     */
    Context context;
    /**
     * Created by install the first time it is needed and reused for later installs.
     */
    InstallMode installMode;
    private PackageManager packageManager;
    /**
     * Items and listener of the latest install call; each call overwrites both.
     */
    private InstallItem[] installItems;
    private InstallListener installCallback;

    public AppPackageManager(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    /**
     * Any lookup exception, including an unknown package, yields false.
     */
    public final boolean isInstalled(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        return packageInfo != null;
    }

    /**
     * Returns true when the installed copy needs action, and sets updateType. For example, server
     * versionCode 12 against installed 10 with matching signatures gives type 2 and true.
     */
    public final boolean checkInstallState(ServerAppInfo serverAppInfo) {
        boolean needsUpdate = false;
        // Only installed entries are compared; for others this returns false and updateType is left
        // unchanged.
        if (serverAppInfo.installed) {
            try {
                // The metadata is needed for the channel lookup.
                PackageInfo packageInfo = packageManager.getPackageInfo(serverAppInfo.packageName, PackageManager.GET_SIGNATURES | PackageManager.GET_META_DATA);
                if (packageInfo != null) {
                    Signature[] signatureArray = packageInfo.signatures;
                    // The installed signatures are joined in order as char strings, and the result
                    // is compared as one string with the server's signatureHash.
                    StringBuffer sb = new StringBuffer();
                    for (Signature sig : signatureArray) {
                        sb.append(sig.toCharsString());
                    }
                    if (sb.toString().equals(serverAppInfo.signatureHash)) {
                        if (serverAppInfo.versionCode > packageInfo.versionCode) {
                            serverAppInfo.updateType = 2; // upgrade available
                            needsUpdate = true;
                        } else if (serverAppInfo.versionCode == packageInfo.versionCode) {
                            if (serverAppInfo.versionName.equals(packageInfo.versionName)) {
                                if (serverAppInfo.channel != null) {
                                    String channel = getChannel(packageInfo);
                                    Logger.log("LocalAppManager", packageInfo.packageName + "  ___   " + channel);
                                    // A missing channel on either side leaves updateType unchanged
                                    // and the result false.
                                    if (channel != null && !channel.equals(serverAppInfo.channel)) {
                                        serverAppInfo.updateType = 3; // channel mismatch
                                        needsUpdate = true;
                                    }
                                }
                            } else {
                                serverAppInfo.updateType = 5; // version name mismatch
                                needsUpdate = true;
                            }
                        } else {
                            // Here updateType changes, but the result stays false.
                            serverAppInfo.updateType = 1; // installed version is newer
                        }
                    } else {
                        serverAppInfo.updateType = 6; // signature mismatch
                        needsUpdate = true;
                    }
                }
            } catch (Exception exception) {
                // Exceptions, such as an unknown package, are printed, and the value gathered so
                // far is returned.
                exception.printStackTrace();
            }
        }
        return needsUpdate;
    }

    /**
     * Reads the channel entry from the application metadata and turns any value type into text, so
     * an integer 7 becomes "7". Returns null when the metadata or the entry is absent.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private static String getChannel(PackageInfo packageInfo) {
        Bundle bundle = packageInfo.applicationInfo.metaData;
        if (bundle != null) {
            try {
                Object obj = bundle.get("UMENG_CHANNEL");
                if (obj != null) {
                    return String.valueOf(obj);
                }
            } catch (Exception exception) {
            }
        }
        return null;
    }

    /**
     * Compares the signatures of the installed package and an apk file as sets, so their order and
     * any duplicates are ignored.
     */
    public final boolean signaturesMatch(String packageName, String apkPath) {
        boolean result = true;
        try {
            Signature[] installedSignatures = getSignatures(packageName);
            Signature[] archiveSignatures = getArchiveSignatures(apkPath);
            if (installedSignatures == null) {
                return result; // nothing installed -> nothing to differ from
            }
            // An installed package whose archive cannot be read counts as a mismatch.
            if (archiveSignatures == null) {
                return false;
            }
            HashSet<Signature> installedSet = new HashSet<Signature>();
            for (Signature s : installedSignatures)
                installedSet.add(s);
            HashSet<Signature> archiveSet = new HashSet<Signature>();
            for (Signature s : archiveSignatures)
                archiveSet.add(s);
            return installedSet.equals(archiveSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was caught.
        return false;
    }

    /**
     * Null when the package is not installed.
     */
    private Signature[] getSignatures(String packageName)  {
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null ? packageInfo.signatures : null;
    }

    /**
     * True unless the package is installed and the archive is unreadable or has a lower
     * versionCode. With installed 10, archive 9 gives false and archive 10 gives true. An
     * uninstalled package throws NameNotFoundException, which leaves the result true.
     */
    public final boolean isNotDowngrade(InstallItem item)  {
        boolean result = true;
        try {
            PackageInfo versionPackageInfo = packageManager.getPackageInfo(item.packageName, 0);
            PackageInfo apkPackageInfo = packageManager.getPackageArchiveInfo(item.path, 0);
            if (versionPackageInfo != null) {
                if (apkPackageInfo != null) {
                    if (apkPackageInfo.versionCode < versionPackageInfo.versionCode) {
                        result = false;
                    }
                } else {
                    result = false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    /**
     * Null when the file cannot be parsed or any exception occurs.
     */
    private Signature[] getArchiveSignatures(String apkPath)  {
        try {
            PackageInfo archivePackageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archivePackageInfo != null)
                return archivePackageInfo.signatures;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Both versionCode and versionName must match; an unknown package gives false.
     */
    public final boolean isVersionInstalled(String packageName, int versionCode, String versionName) {
        boolean result = false;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null && packageInfo.versionCode == versionCode && packageInfo.versionName.equals(versionName)) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    /**
     * Starts installing the given update items on a background thread.
     */
    public final void install(InstallListener listener, InstallItem... items) {
        this.installItems = items;
        this.installCallback = listener;
        try {
            if (this.installCallback == null) {
                this.installCallback = new InstallCallbackImpl(this);
            }

            if (this.installMode == null) {
                System.out.println("mInstallMode  is null !!!");
                this.installMode = new InstallMode(this.context);
            }
            // The work runs off the calling thread, so install returns before any listener call.
            new Thread(new InstallRunnable(this.installMode, this.context, this.installCallback, items)).start();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Asks the system to show its uninstall screen. Only if starting that activity throws does it
     * turn to root-based removal.
     */
    public static void uninstall(InstallMode mode, Context context, String packageName) {
        try {
            Uri localUri = Uri.parse("package:" + packageName);
            Intent localIntent = new Intent("android.intent.action.DELETE", localUri);
            // NEW_TASK is needed to start an activity from a non-activity context.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(localIntent);
            return; // success
        } catch (Exception e) {
        }
        // Fallback: silent/root uninstall if the user-facing intent failed.
        int implType = mode.usesRoot() ? RootChecker.rootUninstall(packageName) : -1;
        // When mode does not use root, implType is -1, so su is still tried if a shell is
        // available. A return value of 0 from rootUninstall stops here.
        if (implType == 0 || !InstallMode.isShellAvailable()) {
            return;
        }
        ShellExecutor.exec("su", false, "pm uninstall " + shellQuote(packageName));
    }

    /**
     * Wraps the value in single quotes for the shell and rewrites each quote as '\''. For example,
     * a'b becomes 'a'\''b', and a null value becomes 'null'.
     */
    private static String shellQuote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    /**
     * Null when the file is missing or cannot be parsed; GET_ACTIVITIES also loads the archive's
     * activities.
     */
    public final PackageInfo getArchiveInfo(File apkFile) {
        PackageInfo packageInfo = null;
        try {
            if (apkFile.exists()) {
                packageInfo = packageManager.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            }
        } catch (Exception e) {
        }
        return packageInfo;
    }

    /**
     * Looks for an apk already downloaded for this url, package and version, at the path
     * ApkDownloadManager resolves. The returned item takes its package name and versions from the
     * archive itself, not from the arguments.
     */
    public final InstallItem findDownloadedApk(String url, String packageName, int versionCode) {
        InstallItem updateInfo = null;
        // Needs a non-null packageName and a non-empty url; otherwise returns null.
        if (packageName != null && url != null && url.length() != 0) {
            String path = ApkDownloadManager.resolvePath(url, packageName, versionCode);
            File file = new File(path);
            if (file.exists()) {
                PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                if (archiveInfo != null) {
                    updateInfo = new InstallItem();
                    updateInfo.path = file.getAbsolutePath();
                    updateInfo.packageName = archiveInfo.packageName;
                    updateInfo.versionCode = archiveInfo.versionCode;
                    updateInfo.versionName = archiveInfo.versionName;
                }
            }
        }
        return updateInfo;
    }

    /**
     * Uses the package's launch intent. Without one, it uses the first HOME-category activity in
     * that package, wrapped as a LAUNCHER intent.
     */
    public final boolean launchApp(Context context, String packageName) {
        boolean result = false;
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setPackage(packageName);
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(homeIntent, 0);
            // The query is already limited by setPackage; the package check keeps only exact
            // matches.
            for (int i = 0; i < resolveInfoList.size(); i++) {
                ResolveInfo resolveInfo = resolveInfoList.get(i);
                String resolveInfoPackage = resolveInfo.activityInfo.packageName;
                String resolveInfoName = resolveInfo.activityInfo.name;
                if (packageName.equals(resolveInfoPackage)) {
                    launchIntent = new Intent(Intent.ACTION_MAIN);
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    launchIntent.setComponent(new ComponentName(packageName, resolveInfoName));
                    break;
                }
            }
        }
        // Errors and exceptions from startActivity are printed, not thrown.
        if (launchIntent != null) {
            try {
                context.startActivity(launchIntent);
            } catch (Error err) {
                err.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // True whenever an intent was found, even if starting it failed; false otherwise.
        return launchIntent != null ? true : result;
    }
}
