package com.tv.ghost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.myapp.tv.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Downloading and installing an app from the grid. */
@RunWith(RobolectricTestRunner.class)
public class DownloadInstallTest {

    /**
     * Each getNextStartedActivity call takes one intent off the queue, so started intents that are
     * not ACTION_VIEW are dropped while polling.
     */
    static Intent installerRequest() throws InterruptedException {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand the intent back, since a captured local must
        // be effectively final.
        Screen.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(started[0].getAction()));
        return started[0];
    }

    @Test
    public void enterDownloadsShowsProgressInstallsAndShowsTheInstalledBadge() throws Exception {
        GhostAct act = Screen.launch();
        Screen.press(act, KeyEvent.KEYCODE_ENTER);
        Screen.waitFor(() -> {
            ProgressBar bar = GhostAct.getGridView(act).getChildAt(0).findViewById(R.id.ghost_item_progressbar);
            // Progress above zero, not just a visible bar, shows the download has begun.
            return bar.getVisibility() == View.VISIBLE && bar.getProgress() > 0;
        });

        Intent install = installerRequest();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertTrue(apk.isFile());
        assertEquals("com.example.notes",
                act.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0).packageName);
        assertTrue(ShadowToast.showedToast(act.getString(R.string.apk_installing, "Notes")));

        // Only the installer screen was asked for; the test installs the package itself and sends
        // the added broadcast so the tile changes.
        Screen.install("com.example.notes", 3, "1.2", "Notes");
        Screen.packageChanged(Intent.ACTION_PACKAGE_ADDED, "com.example.notes");
        // No closing bracket, so the check still holds if ", downloading" follows the badge.
        Screen.waitFor(() -> Screen.tiles(act).startsWith("Notes [installed"));
    }

    static GhostAct launchAndPressEnterOn(int position) throws Exception {
        GhostAct act = Screen.launch();
        GhostAct.getGridView(act).setSelection(position);
        Screen.press(act, KeyEvent.KEYCODE_ENTER);
        return act;
    }

    @Test
    public void anApkAlreadyDownloadedInstallsWithoutDownloadingAgain() throws Exception {
        GhostAct act = launchAndPressEnterOn(0);
        installerRequest();
        // Counted after the first install request, so the second ENTER must add no GET of the apk.
        long downloads = Screen.requestsFor("http://apps.cdn.example/apk/notes.apk");

        Screen.press(act, KeyEvent.KEYCODE_ENTER);
        assertEquals("application/vnd.android.package-archive", installerRequest().getType());
        assertEquals(downloads, Screen.requestsFor("http://apps.cdn.example/apk/notes.apk"));
    }

    @Test
    public void aMismatchingApkIsDownloadedOnceMoreThenTheErrorDialogShows() throws Exception {
        Screen.storeData("app.store.example/ghost/list", "{\"list\":[{\"title\":\"Notes\",\"package_name\":"
                + "\"com.example.notes\",\"url\":\"http://apps.cdn.example/apk/notes-old.apk\",\"version_code\":3,"
                + "\"version_name\":\"1.2\"}]}");
        try {
            long before = Screen.requestsFor("http://apps.cdn.example/apk/notes-old.apk");
            GhostAct act = launchAndPressEnterOn(0);
            Screen.waitFor(() -> GhostAct.getErrorDialog(act) != null && GhostAct.getErrorDialog(act).isShowing());
            // Two GETs: the first download and exactly one more, then the error dialog and no
            // installer request.
            assertEquals(before + 2, Screen.requestsFor("http://apps.cdn.example/apk/notes-old.apk"));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            Screen.storeData((String[]) null);
        }
    }

    @Test
    public void aDownloadTheStoreRefusesToastsHidesTheBarAndLeavesTheQueue() throws Exception {
        // Position 3 is the Clock tile, whose url is clock-broken.apk.
        GhostAct act = launchAndPressEnterOn(3);
        // The label is followed directly by the string resource, with no space between them.
        String toast = "Clock" + act.getString(R.string.toast_download_fail_url_can_not_use);
        Screen.waitFor(() -> ShadowToast.showedToast(toast));
        Screen.waitFor(() -> GhostAct.getGridView(act).getChildAt(3)
                .findViewById(R.id.ghost_item_progressbar).getVisibility() == View.GONE);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(GhostAct.getInstallManager(act).installingTasks.containsKey("http://apps.cdn.example/apk/clock-broken.apk"));
    }
}
