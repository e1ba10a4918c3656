package com.tv.ghost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.myapp.tv.R;
import com.tv.ghost.ui.common.SFFrameLayout;
import com.tv.ghost.ui.common.SFGridView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import store.StoreStandIn;
import unnamed.LoadAppsTask;
import unnamed.PackageIdentifierMap;

/** The must-have apps screen. */
@RunWith(RobolectricTestRunner.class)
public class GhostActTest {

    /**
     * storeData changes a system property that outlives the test, so it is reset after every test.
     */
    @After
    public void ownData() throws Exception {
        Screen.storeData((String[]) null);
    }

    @Test
    public void launcherIntentOpensTheGridScreen() throws Exception {
        StoreStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        // Going through the manifest's launcher intent also proves GhostAct is the launch entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        GhostAct act = Robolectric.buildActivity(GhostAct.class, launch).setup().get();
        assertTrue(act.findViewById(R.id.ghost_grid) instanceof SFGridView);
        assertTrue(act.findViewById(R.id.ghost_error_text) instanceof TextView);
        assertTrue(act.findViewById(R.id.ghost_progress) instanceof ProgressBar);
    }

    @Test
    public void showsATilePerListedAppWithBadgesThenTheLocalApps() throws Exception {
        Screen.install("com.example.notes", 3, "1.2", "Notes");
        Screen.install("com.example.player", 6, "3.0", "Player");
        Screen.install("com.example.local", 1, "1.0", "Local Game");
        GhostAct act = Screen.launch();

        // Store entries come first in list order, then installed apps absent from the list, here
        // Local Game; Weather and Clock are not installed.
        assertEquals("Notes [installed]\nWeather [none]\nPlayer [update]\nClock [none]\nLocal Game [none]\n",
                Screen.tiles(act));
        ImageView weatherIcon = GhostAct.getGridView(act).getChildAt(1).findViewById(R.id.ghost_item_icon);
        assertSame(act.getDrawable(R.drawable.default_icon).getConstantState(),
                weatherIcon.getDrawable().getConstantState());
        // The .lite package maps to the player's identifier, which is how an alternate package
        // finds its store entry.
        assertEquals("com.example.player", PackageIdentifierMap.getIdentifier("com.example.player.lite"));
        assertEquals(View.GONE, GhostAct.getProgressBar(act).getVisibility());
        assertEquals("", GhostAct.getErrorText(act).getText().toString());
    }

    @Test
    public void aStoreThatCannotBeReachedOrAnswersGarbageShowsTheNetError() throws Exception {
        // The data root holds only an unrelated file, so the list request fails; the second case
        // answers, but with HTML that is not JSON.
        Screen.storeData("nothing/here", "");
        GhostAct unreachable = Screen.launch();
        assertEquals(unreachable.getString(R.string.app_manager_net_error), GhostAct.getErrorText(unreachable).getText().toString());
        assertEquals(View.GONE, GhostAct.getProgressBar(unreachable).getVisibility());

        Screen.storeData("app.store.example/ghost/list", "<html>busy</html>");
        GhostAct garbage = Screen.launch();
        assertEquals(garbage.getString(R.string.app_manager_net_error), GhostAct.getErrorText(garbage).getText().toString());
        assertEquals(View.GONE, GhostAct.getProgressBar(garbage).getVisibility());
    }

    @Test
    public void anEmptyListShowsTheLocalAppsOrElseNoData() throws Exception {
        // With no entries and no local apps, the no-data text shows and the grid has no tiles.
        Screen.storeData("app.store.example/ghost/list", "{\"list\":[]}");
        GhostAct act = Screen.launch();
        assertEquals(act.getString(R.string.app_manager_no_data), GhostAct.getErrorText(act).getText().toString());
        assertEquals(0, GhostAct.getGridView(act).getChildCount());

        Screen.install("com.example.local", 1, "1.0", "Local Game");
        // A fresh launch after a local install shows that app alone.
        assertEquals("Local Game [none]\n", Screen.tiles(Screen.launch()));
    }

    @Test
    public void aReloadChangesTheGridListOnlyOnTheMainThread() throws Exception {
        GhostAct act = Screen.launch();
        // Shrinks the shown list from 4 to 3 so the reload's result can be told apart.
        GhostAct.getAppList(act).remove(0);
        LoadAppsTask reload = new LoadAppsTask(act);
        reload.execute();
        reload.get();
        // get returns once the background work is done, yet the grid still holds 4 items; the new
        // list arrives only when the main looper runs.
        assertEquals(4, GhostAct.getGridItems(act).size());
        Screen.waitFor(() -> GhostAct.getGridItems(act).size() == 3);
    }

    @Test
    public void destroyingTheScreenUnregistersItsReceivers() throws Exception {
        StoreStandIn.start();
        Robolectric.buildActivity(GhostAct.class).setup().destroy();
        // Both receivers, download-over and package-added, must be gone after destroy.
        for (String action : new String[] { "com.calvatix.ghost.download.over", Intent.ACTION_PACKAGE_ADDED }) {
            Intent intent = new Intent(action, Uri.parse("package:com.example.notes"));
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent).isEmpty());
        }
    }

    @Test
    public void backOnceWarnsAndBackTwiceWithinTwoSecondsFinishes() throws Exception {
        GhostAct act = Screen.launch();
        // Advancing 3 s puts any earlier back press outside the two-second window, so the first
        // press only warns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        act.onBackPressed();
        assertEquals(act.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(!act.isFinishing());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    @Test
    public void dpadMovesTheFocusFrameAndEnterClicksTheTile() throws Exception {
        // Weather installed makes ENTER open the operation dialog instead of starting a download.
        Screen.install("com.example.weather", 5, "2.0", "Weather");
        GhostAct act = Screen.launch();
        SFGridView grid = GhostAct.getGridView(act);
        SFFrameLayout frame = act.findViewById(R.id.main_lay);
        // The focus frame's target rectangle starts over tile 0 and must move to tile 1 and leave
        // tile 0.
        assertTrue(SFFrameLayout.getFocusAnimator(frame).endRect.contains(grid.getChildAt(0).getLeft(), grid.getChildAt(0).getTop()));

        Screen.press(act, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, grid.getSelectedItemPosition());
        assertTrue(SFFrameLayout.getFocusAnimator(frame).endRect.contains(grid.getChildAt(1).getLeft(), grid.getChildAt(1).getTop()));
        assertTrue(!SFFrameLayout.getFocusAnimator(frame).endRect.contains(grid.getChildAt(0).getLeft(), grid.getChildAt(0).getTop()));

        assertNull(GhostAct.getOperaDialog(act));
        Screen.press(act, KeyEvent.KEYCODE_ENTER);
        assertEquals("com.example.weather", GhostAct.getSelectedApp(act).packageName);
        assertNotNull(GhostAct.getOperaDialog(act));
        assertTrue(GhostAct.getOperaDialog(act).isShowing());
    }
}
