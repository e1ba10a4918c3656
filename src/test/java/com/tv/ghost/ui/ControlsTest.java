package com.tv.ghost.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.tv.ghost.ui.common.SFFrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    static class Probe extends View {
        int n;
        Probe(android.content.Context c) { super(c); setFocusable(true); }
        @Override public void computeScroll() { n++; }
    }

    @Test
    public void probe() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        SFFrameLayout frame = new SFFrameLayout(act);
        Probe p = new Probe(act);
        frame.addView(p, new FrameLayout.LayoutParams(100, 100));
        act.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PROBE after setContent n=" + p.n + " focus=" + p.requestFocus() + " " + p.isFocused());
        p.invalidate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("PROBE after invalidate n=" + p.n + " frame top " + frame.getTop() + " " + frame.getWidth() + "x" + frame.getHeight());
    }
}
