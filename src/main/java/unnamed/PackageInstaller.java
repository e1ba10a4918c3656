/*
 * Installs an apk through up to three routes and returns a result code. The root route counts as
 * success only when RootChecker.rootInstall returns 0 and the exact version then shows as
 * installed. The intent route opens the system installer. The pm route runs pm install -r in a
 * shell. The installMode's mode picks the order, and modes 1 and 0 switch the mode after a
 * failure. Codes are 1 for success, 2 when the installer screen was started, -3 for a missing or
 * empty file, -1 to -24 for pm failure reasons, and -1000000 when no route produced a result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.tv.ghost.application.APPGlobal;

import java.io.File;

public final class PackageInstaller {
	
	public static final int install(InstallMode installMode,Context context,InstallItem info,Handler handler)
	{
		String path = info.path;
		// -1000000 means no route has set a result yet; later steps compare against it to decide
		// whether to try pm.
		int code = -1000000;
		// A mode other than 1, 0 or -1 tries nothing and returns -1000000.
		if(installMode!=null)
		{
            if (installMode.getMode()==1) {
                    code = installViaIntent(context, path);

                    // Any intent result other than 1, including 2 for a started installer,
                    // switches the mode to 0 and tries the root route next.
                    if (code != 1) {
                            installMode.setMode(0);
                            if (installMode.isAdbAvailable()
                                            && RootChecker.rootInstall(path) == 0)
                            {
                                code = installViaAdb(info);
                            }

                            // pm runs only when the code is still -1000000. For example, an intent
                            // result of 2 with the root route unavailable leaves code at 2, so pm
                            // is skipped. A failed root attempt resets code to -1000000 and lets
                            // pm run.
                            if ((-1000000 == code)
                                            && InstallMode.isPmAvailable()) {
                                    code = installViaPm(path);
                            }
                    }

            } else if ( installMode.getMode()==0){
                    // Mode 0 tries root, then pm if root gave no result, then the intent route
                    // when neither returned 1, switching the mode to 1.
                    if (installMode.isAdbAvailable()
                                    && RootChecker.rootInstall(path) == 0)
                    {
                        code = installViaAdb(info);
                    }

                    if ((-1000000 == code)
                                    && InstallMode.isPmAvailable())
                    {
                            code = installViaPm(path);
                    }

                    Log.d("PackageUtils", "install ret " + code);

                    if (code != 1)
                    {
                        installMode.setMode(1);
                        code = installViaIntent(context, path);
                    }
                    if (handler != null) {
                        try {
                                // Only this branch posts the final code to the handler, as the
                                // message's what value.
                                handler.sendEmptyMessage(code);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            }else if(installMode.getMode()==-1){
                    // Mode -1 tries root, then the intent route unless root returned 1, then pm
                    // only when the intent route ended at -1000000; the mode is left unchanged.
                    if (installMode.isAdbAvailable()
                                    && RootChecker.rootInstall(path) == 0) {
                            Logger.log("PackageUtils", "adb install return success!");
                            code = installViaAdb(info);
                    }


                    if (code != 1)
                            code = installViaIntent(context, path);

                    if ((-1000000 == code)
                                    && InstallMode.isPmAvailable())
                            code = installViaPm(path);
            }
		        }
			else
			{
				// Without an InstallMode the order matches mode -1, but no availability checks are
				// made before root or pm.
				if (RootChecker.rootInstall(path) == 0) {
					code = installViaAdb(info);
				}

				if (code != 1)
					code = installViaIntent(context, path);

				if (-1000000 == code)
					code = installViaPm(path);
			}
		
		return code;
	}
	
	private static int installViaAdb(InstallItem apkInfo)
	{
		// Installs nothing itself; it returns 1 only when this package with the same version code
		// and name is already installed, which callers check after rootInstall returned 0.
		boolean retSuccess = APPGlobal.instance.dataManager.isVersionInstalled(apkInfo.packageName,apkInfo.versionCode,apkInfo.versionName);
		int ret = -1000000;
		if (retSuccess) {
			Logger.log("PackageUtils", "adb install success !!!");
			ret = 1;
		}
		return ret;
	}
	
	private static int installViaIntent(Context context, String file) {

		  int ret = -1000000;

		 Intent intent = new Intent(Intent.ACTION_VIEW);
		 File apkfile = new File(file);
		 try {	        	 
			 // An empty, missing or non-regular file gives -3 without starting anything.
			 if (apkfile.length()<=0 ||!apkfile.exists()||!apkfile.isFile()) {
			        ret = -3;
		        } else {
					intent.setDataAndType(Uri.parse("file://" + file),
					            "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					// 2 means the installer screen was launched, not that the install finished.
					ret = 2;		        	
		        }
		 }catch (Exception localException){
			 // If launching throws, it falls back to a root install and reports 1 when that
			 // returns 0, else -1000000.
			 ret = (RootChecker.rootInstall(file)==0)? 1:-1000000;
		 }

		return ret;


	}
	private static String shellQuote(String arg) {
		// Wraps the argument in single quotes and turns each embedded quote into '\'' so the shell
		// sees one word; for example a'b becomes 'a'\''b'.
		return "'" + arg.replace("'", "'\\''") + "'";
	}

	private static int installViaPm(String apk) {
		int ret = -1000000;
		 if ((apk == null) || (apk.length() == 0)) {
		        return -3;
		 }
		 
		 File apkfile = new File(apk);
		 if (apkfile.length()<=0 ||!apkfile.exists()||!apkfile.isFile()) {
		        return -3;
		 }

		// -r lets pm replace an already installed package.
		String command = "pm install -r " + shellQuote(apk);
		CommandResult cr = ShellRunner.runCommands(new String[]{command});
    
		// Success is detected by the word Success or success anywhere in stdout.
		if (cr.successMsg != null && (cr.successMsg.contains("Success")
				|| cr.successMsg.contains("success"))) {
			ret = 1;
		}
		else
		{
			Log.e("PackageUtils", "successMsg:" + cr.successMsg + ", ErrorMsg:"+ cr.errorMsg);
			// The first reason in this list found in stderr picks a code from -1 to -24; a null or
			// unmatched error leaves -1000000.
			if (cr.errorMsg != null) {
				if (cr.errorMsg.contains("INSTALL_FAILED_ALREADY_EXISTS"))
				{
			        ret =  -1;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_INVALID_APK"))
				{
			        ret = -2;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_INVALID_URI"))
				{
			        ret = -3;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_INSUFFICIENT_STORAGE"))
				{
			        ret = -4;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_DUPLICATE_PACKAGE"))
				{
			        ret = -5;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_NO_SHARED_USER"))
				{
			        ret = -6;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_UPDATE_INCOMPATIBLE"))
				{
			        ret = -7;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_SHARED_USER_INCOMPATIBLE"))
				{
			        ret = -8;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_MISSING_SHARED_LIBRARY"))
				{
			        ret = -9;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_REPLACE_COULDNT_DELETE"))
				{
			        ret = -10;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_DEXOPT"))
				{
			        ret = -11;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_OLDER_SDK"))
				{
			        ret = -12;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_CONFLICTING_PROVIDER"))
				{
			        ret = -13;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_NEWER_SDK"))
				{
			        ret = -14;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_TEST_ONLY"))
				{
			        ret = -15;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_CPU_ABI_INCOMPATIBLE"))
				{
			        ret = -16;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_MISSING_FEATURE"))
				{
			        ret = -17;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_CONTAINER_ERROR"))
				{
			        ret = -18;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_INVALID_INSTALL_LOCATION"))
				{
			        ret = -19;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_MEDIA_UNAVAILABLE"))
				{
			        ret = -20;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_VERIFICATION_TIMEOUT"))
				{
			        ret = -21;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_VERIFICATION_FAILURE"))
				{
			        ret = -22;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_PACKAGE_CHANGED"))
				{
			        ret = -23;
				}else if (cr.errorMsg.contains("INSTALL_FAILED_UID_CHANGED"))
				{
			        ret = -24;
				}
			}
		}
		return ret;
	}
}
