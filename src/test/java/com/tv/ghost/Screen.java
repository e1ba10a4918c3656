package com.tv.ghost;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.myapp.tv.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import store.StoreStandIn;

/** Runs GhostAct under Robolectric against the store stand-in and reads what its screen shows. */
public final class Screen {

    /** Starts the grid screen and waits until the store list is shown or an error text is. */
    public static GhostAct launch() throws Exception {
        StoreStandIn.start();
        // a TV has no touch mode: the grid and the dialogs' buttons take focus from the D-pad
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        GhostAct act = Robolectric.buildActivity(GhostAct.class).setup().get();
        // Either tiles or an error text ends loading; both are waited for so failure cases return
        // too.
        waitFor(() -> GhostAct.getGridView(act).getChildCount() > 0 || GhostAct.getErrorText(act).length() > 0);
        // Gives the grid focus so key presses reach it.
        GhostAct.getGridView(act).requestFocus();
        return act;
    }

    private static final String DATA = System.getProperty("store.data");

    /** Points the store stand-in at a data root holding only the given files (host/path, text); null: its own data. */
    public static void storeData(String... pathsAndTexts) throws Exception {
        if (pathsAndTexts == null) {
            System.setProperty("store.data", DATA);
            return;
        }
        // A fresh temp directory each call, so files from an earlier call never remain visible.
        File root = Files.createTempDirectory("store").toFile();
        // Arguments come in pairs, path then text; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pathsAndTexts.length; i += 2) {
            File file = new File(root, pathsAndTexts[i]);
            // A path like host/dir/file needs its parent directories.
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), pathsAndTexts[i + 1]);
        }
        System.setProperty("store.data", root.getPath());
    }

    /** Installs a package on the host device, with no signatures, launchable when a label is given. */
    public static void install(String pkg, int versionCode, String versionName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = versionName;
        // An empty signature array rather than null.
        info.signatures = new Signature[0];
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Without a label no launcher activity is added, so the package cannot be started.
        if (label != null) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    /** Sends the host's package broadcast (Intent.ACTION_PACKAGE_ADDED or _REMOVED) for the package. */
    public static void packageChanged(String action, String pkg) {
        // The data uses the package: scheme the receivers read the name from.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        // Runs the main looper so the receivers have acted before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many GETs of the url the store stand-in has had. */
    public static long requestsFor(String url) {
        return StoreStandIn.requests() == null ? 0
                : StoreStandIn.requests().stream().filter(r -> r.startsWith("GET " + url + " ")).count();
    }

    /** Presses a key on the screen's focused view. */
    public static void press(GhostAct act, int keyCode) {
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock included, until the condition holds (10 s at most of real time). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms sleep give 10 s of real time; each round also moves the looper clock
        // 100 ms, up to 50 s in all.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 500) {
                // Only the last six requests, or fewer, go into the message.
                throw new AssertionError("timed out; the store's last requests: "
                        + StoreStandIn.requests().subList(Math.max(0, StoreStandIn.requests().size() - 6), StoreStandIn.requests().size()));
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Lets background work that is already under way reach the main looper (half a second of real time). */
    public static void settle() throws InterruptedException {
        // 25 rounds: 0.5 s of real time and 2.5 s of looper clock.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Each tile as "label [badge]", one a line. */
    public static String tiles(GhostAct act) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < GhostAct.getGridView(act).getChildCount(); i++) {
            View tile = GhostAct.getGridView(act).getChildAt(i);
            // ", downloading" goes inside the brackets when the tile's progress bar is visible.
            out.append(((TextView) tile.findViewById(R.id.ghost_item_info)).getText())
                    .append(" [").append(badge(act, ((ImageView) tile.findViewById(R.id.ghost_item_up_sign)).getDrawable()))
                    .append(tile.findViewById(R.id.ghost_item_progressbar).getVisibility() == View.VISIBLE ? ", downloading" : "")
                    .append("]\n");
        }
        return out.toString();
    }

    private static String badge(GhostAct act, Drawable drawable) {
        if (drawable == null) {
            return "none";
        }
        // Drawables loaded from the same resource share one constant state, so identity picks out
        // the badge.
        if (drawable.getConstantState() == act.getDrawable(R.drawable.icon_washed).getConstantState()) {
            return "update";
        }
        if (drawable.getConstantState() == act.getDrawable(R.drawable.ghost_install_item_sign_installed).getConstantState()) {
            return "installed";
        }
        return "other";
    }
}
