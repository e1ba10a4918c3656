package com.tv.ghost;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.myapp.tv.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import store.StoreStandIn;

/** Runs GhostAct under Robolectric against the store stand-in and reads what its screen shows. */
public final class Screen {

    /** Starts the grid screen and waits until the store list is shown or an error text is. */
    public static GhostAct launch() throws Exception {
        StoreStandIn.start();
        GhostAct act = Robolectric.buildActivity(GhostAct.class).setup().get();
        waitFor(() -> GhostAct.getGridView(act).getChildCount() > 0 || GhostAct.getErrorText(act).length() > 0);
        return act;
    }

    /** Runs the main looper, its clock included, until the condition holds (10 s at most of real time). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Each tile as "label [badge]", one a line. */
    public static String tiles(GhostAct act) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < GhostAct.getGridView(act).getChildCount(); i++) {
            View tile = GhostAct.getGridView(act).getChildAt(i);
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
        if (drawable.getConstantState() == act.getDrawable(R.drawable.icon_washed).getConstantState()) {
            return "update";
        }
        if (drawable.getConstantState() == act.getDrawable(R.drawable.ghost_install_item_sign_installed).getConstantState()) {
            return "installed";
        }
        return "other";
    }
}
