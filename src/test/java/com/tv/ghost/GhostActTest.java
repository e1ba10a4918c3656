package com.tv.ghost;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.myapp.tv.R;
import com.tv.ghost.ui.common.SFGridView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import store.StoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class GhostActTest {

    @BeforeClass
    public static void startStore() throws Exception {
        StoreStandIn.start();
    }

    @Test
    public void launcherIntentOpensTheGridScreen() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        GhostAct act = Robolectric.buildActivity(GhostAct.class, launch).setup().get();
        assertTrue(act.findViewById(R.id.ghost_grid) instanceof SFGridView);
        assertTrue(act.findViewById(R.id.ghost_error_text) instanceof TextView);
        assertTrue(act.findViewById(R.id.ghost_progress) instanceof ProgressBar);
    }
}
