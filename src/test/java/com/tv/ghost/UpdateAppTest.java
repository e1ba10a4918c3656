package com.tv.ghost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tv.ghost.application.APPGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ServerAppInfo;

/** Updating an installed app whose store entry differs. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {

    @Test
    public void enterDownloadsTheUpdateUninstallsTheOldAppThenInstallsTheNewOne() throws Exception {
        Screen.install("com.example.player", 6, "3.0", "Player");
        GhostAct act = Screen.launch();
        assertTrue(Screen.tiles(act).contains("Player [update]"));
        // The Player tile is at position 2 of the grid.
        GhostAct.getGridView(act).setSelection(2);
        Screen.press(act, KeyEvent.KEYCODE_ENTER);

        // One-element array so the lambda can keep the intent it found.
        Intent[] started = new Intent[1];
        Screen.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The old app is uninstalled first, and the install waits for that removal.
        assertEquals(Intent.ACTION_DELETE, started[0].getAction());
        assertEquals("package:com.example.player", started[0].getDataString());

        // The uninstall screen removes nothing here, so the test deletes the package and sends the
        // broadcast itself.
        shadowOf(act.getPackageManager()).deletePackage("com.example.player");
        Screen.packageChanged(Intent.ACTION_PACKAGE_REMOVED, "com.example.player");
        Intent install = DownloadInstallTest.installerRequest();
        // The installer gets the downloaded archive of the same package.
        assertEquals("com.example.player",
                act.getPackageManager().getPackageArchiveInfo(install.getData().getPath(), 0).packageName);
    }

    /** The store entry com.example.app 7 "3.1", signature "0a0b", channel "tv", against what is installed. */
    static int stateFor(int versionCode, String versionName, String signature, String channel) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.app";
        info.versionCode = versionCode;
        info.versionName = versionName;
        // Signature(String) takes the signature as hex text.
        info.signatures = new Signature[] { new Signature(signature) };
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        // The channel is read from this manifest metadata key.
        info.applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        ServerAppInfo entry = new ServerAppInfo();
        entry.packageName = "com.example.app";
        entry.versionCode = 7;
        entry.versionName = "3.1";
        entry.signatureHash = "0a0b";
        entry.channel = "tv";
        entry.installed = true;
        boolean update = APPGlobal.instance.dataManager.checkInstallState(entry);
        // checkInstallState returns true exactly when updateType is neither 0 nor 1.
        assertEquals(entry.updateType != 0 && entry.updateType != 1, update);
        return entry.updateType;
    }

    @Test
    public void checkInstallStateNamesWhatDiffers() {
        // 0 all equal, 1 installed code is newer, 2 installed is older, 3 channel differs, 5 same
        // code but another version name, 6 another signature.
        assertEquals(0, stateFor(7, "3.1", "0a0b", "tv"));
        assertEquals(1, stateFor(8, "3.2", "0a0b", "tv"));
        assertEquals(2, stateFor(6, "3.0", "0a0b", "tv"));
        assertEquals(3, stateFor(7, "3.1", "0a0b", "box"));
        assertEquals(5, stateFor(7, "3.1-beta", "0a0b", "tv"));
        assertEquals(6, stateFor(7, "3.1", "0c0d", "tv"));
    }

    @Test
    public void anInstalledVersionNewerThanTheStoresShowsNoUpdate() throws Exception {
        Screen.install("com.example.player", 8, "3.2", "Player");
        GhostAct act = Screen.launch();
        assertTrue(Screen.tiles(act).contains("Player [installed]"));
        // Entry 2 is the Player tile. A newer installed version is not an update.
        assertFalse(((ServerAppInfo) GhostAct.getAppList(act).get(2)).hasUpdate);
    }
}
