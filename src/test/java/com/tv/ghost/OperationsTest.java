package com.tv.ghost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.myapp.tv.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.OperaDialog;

/** Run, reinstall and uninstall an installed app; menu key and long press; package changes. */
@RunWith(RobolectricTestRunner.class)
public class OperationsTest {

    /**
     * Each call takes one started intent off the queue.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static boolean tracked(String action) {
        return ShadowLog.getLogsForTag("AnalyticsStandIn").stream().anyMatch(log -> log.msg.contains("/" + action + "/"));
    }

    /** Notes installed, ENTER on its tile: the operation dialog. */
    static OperaDialog openDialogOnNotes(GhostAct act) {
        // Presses ENTER on whichever tile is selected; callers pick it with setSelection, so the
        // tile is Notes only at position 0.
        Screen.press(act, KeyEvent.KEYCODE_ENTER);
        OperaDialog dialog = GhostAct.getOperaDialog(act);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static void pressInDialog(OperaDialog dialog, int keyCode) {
        // Both halves of the press are sent, then the main looper runs what they posted.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void runStartsTheAppFromTheDialogWhoseFocusStartsOnRun() throws Exception {
        Screen.install("com.example.notes", 3, "1.2", "Notes");
        GhostAct act = Screen.launch();
        OperaDialog dialog = openDialogOnNotes(act);
        // Focus starts on the run button, which is why the ENTER below runs the app.
        assertEquals(R.id.btn_opera_run, dialog.getCurrentFocus().getId());

        pressInDialog(dialog, KeyEvent.KEYCODE_ENTER);
        Intent launch = nextStarted();
        assertEquals("com.example.notes", launch.getComponent().getPackageName());
        assertFalse(dialog.isShowing());
        assertTrue(tracked("运行"));
    }

    @Test
    public void uninstallOpensTheSystemUninstallScreen() throws Exception {
        Screen.install("com.example.notes", 3, "1.2", "Notes");
        GhostAct act = Screen.launch();
        OperaDialog dialog = openDialogOnNotes(act);
        dialog.findViewById(R.id.btn_opera_uninstall).performClick();

        Intent delete = nextStarted();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.notes", delete.getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(tracked("卸载"));
    }

    @Test
    public void reinstallDownloadsAgainUninstallsThenInstallsTheDownload() throws Exception {
        Screen.install("com.example.notes", 3, "1.2", "Notes");
        GhostAct act = Screen.launch();
        OperaDialog dialog = openDialogOnNotes(act);
        dialog.findViewById(R.id.btn_opera_reinstall).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(tracked("重装"));

        // Reinstall asks for the uninstall screen first; the test plays the system by deleting the
        // package and sending the removed broadcast.
        Intent[] started = new Intent[1];
        Screen.waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_DELETE, started[0].getAction());
        shadowOf(act.getPackageManager()).deletePackage("com.example.notes");
        Screen.packageChanged(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes");
        // Only after the removal is the installer asked for the downloaded apk.
        assertEquals("application/vnd.android.package-archive", DownloadInstallTest.installerRequest().getType());
    }

    @Test
    public void menuKeyOpensThePanelOfTheSelectedTileAndLongPressSelectsATile() throws Exception {
        Screen.install("com.example.weather", 5, "2.0", "Weather");
        GhostAct act = Screen.launch();
        GhostAct.getGridView(act).setSelection(1);
        Screen.press(act, KeyEvent.KEYCODE_MENU);
        assertTrue(GhostAct.getOperaDialog(act).isShowing());
        assertEquals("com.example.weather", GhostAct.getSelectedApp(act).packageName);
        // The replace strips the backslashes, leaving the text with literal square brackets.
        assertTrue(tracked("\\[操作面板\\]打开".replace("\\", "")));
        GhostAct.getOperaDialog(act).dismiss();

        View clock = GhostAct.getGridView(act).getChildAt(3);
        float x = clock.getLeft() + clock.getWidth() / 2f;
        float y = clock.getTop() + clock.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Only a DOWN is sent, no UP; idling 1 s lets the long-press timeout pass, which selects
        // tile 3, Clock.
        GhostAct.getGridView(act).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, GhostAct.getGridView(act).getSelectedItemPosition());
        assertEquals("com.example.clock", GhostAct.getSelectedApp(act).packageName);
    }

    @Test
    public void aLocalOnlyAppShowsNoReinstallButtonAndAStoreAppOpenedAfterItDoes() throws Exception {
        Screen.install("com.example.local", 1, "1.0", "Local Game");
        Screen.install("com.example.notes", 3, "1.2", "Notes");
        GhostAct act = Screen.launch();
        // Position 4 is Local Game, which is not in the store list; the helper opens whatever tile
        // is selected.
        GhostAct.getGridView(act).setSelection(4);
        OperaDialog dialog = openDialogOnNotes(act);
        // An app known only from the device has no store entry to reinstall from.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_opera_reinstall).getVisibility());

        dialog.dismiss();
        GhostAct.getGridView(act).setSelection(0);
        assertEquals(View.VISIBLE, openDialogOnNotes(act).findViewById(R.id.btn_opera_reinstall).getVisibility());
    }

    @Test
    public void packageBroadcastsUpdateTheirTiles() throws Exception {
        Screen.install("com.example.notes", 3, "1.2", "Notes");
        GhostAct act = Screen.launch();
        assertTrue(Screen.tiles(act).startsWith("Notes [installed]"));

        shadowOf(act.getPackageManager()).deletePackage("com.example.notes");
        Screen.packageChanged(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes");
        Screen.waitFor(() -> Screen.tiles(act).startsWith("Notes [none]"));

        // No label means no launcher activity is added; the .lite package stands in for the player
        // entry.
        Screen.install("com.example.player.lite", 1, "1.0", null);
        Screen.packageChanged(Intent.ACTION_PACKAGE_ADDED, "com.example.player.lite");
        // The player tile keeps its store label and shows the update badge.
        Screen.waitFor(() -> Screen.tiles(act).contains("Player [update]"));
        // The added package is recorded on the store entry as its alternate package.
        assertEquals("com.example.player.lite", GhostAct.getAppList(act).stream()
                .map(app -> ((unnamed.ServerAppInfo) app).alternatePackage).filter(l -> l != null).findFirst().get());
    }
}
