package com.tv.ghost.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.myapp.tv.R;
import com.tv.ghost.ui.common.*;
import com.tv.ghost.ui.view.ButtonPreference;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import store.StoreStandIn;
import unnamed.ap;

/** The TV controls, each hosted in an SFFrameLayout (the focus frame) and driven from the D-pad. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    private Activity act;
    private SFFrameLayout frame;
    private final List<Integer> clicks = new ArrayList<>();
    private int created;

    @Before
    public void hostActivity() {
        // a TV has no touch mode: requestFocus works
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        act = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new SFFrameLayout(act);
        act.setContentView(frame);
    }

    /** Puts the control in the frame at (40, 100), w x h, and lays it out. */
    private <V extends View> V host(V control, int w, int h, int left, int top) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.leftMargin = left;
        params.topMargin = top;
        frame.addView(control, params);
        shadowOf(Looper.getMainLooper()).idle();
        return control;
    }

    /** n items "0".."n-1" of w x h; counts the views made and the clicks on them. */
    private BaseAdapter items(int n, int w, int h) {
        return new BaseAdapter() {
            public int getCount() { return n; }
            public Object getItem(int i) { return i; }
            public long getItemId(int i) { return i; }
            public View getView(int i, View convert, ViewGroup parent) {
                TextView item = convert != null ? (TextView) convert : new TextView(act);
                created += convert != null ? 0 : 1;
                item.setText(String.valueOf(i));
                item.setWidth(w);
                item.setHeight(h);
                item.setOnClickListener(v -> clicks.add(i));
                item.setFocusable(false);
                return item;
            }
        };
    }

    /** Presses keys on the focused view, letting each play out (Robolectric does not draw: draw the window each frame). */
    private void press(int... keys) {
        for (int key : keys) {
            View focused = act.getWindow().getCurrentFocus();
            focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            frames();
        }
    }

    private void frames() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            act.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The texts of the selected children. */
    private static String selected(ViewGroup group) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).isSelected()) {
                out.append(((TextView) group.getChildAt(i)).getText());
            }
        }
        return out.toString();
    }

    private void assertFrame(int l, int t, int r, int b) {
        assertEquals(new Rect(l, t, r, b), SFFrameLayout.getFocusAnimator(frame).endRect);
    }

    @Test
    public void horizonListViewStepsScrollsAndRecyclesItsItems() {
        SFHorizonListView list = new SFHorizonListView(act);
        list.setItem(200, 100);
        list.setSpacing(50);
        list.setFocusable(true);
        list.setAdapter(items(10, 0, 0));
        host(list, 1000, 200, 40, 100);
        assertEquals(4, list.getChildCount());
        assertEquals(750, list.getChildAt(3).getLeft());
        assertEquals(200, list.getChildAt(3).getWidth());
        View first = list.getChildAt(0);

        list.requestFocus();
        assertEquals("0", selected(list));
        assertFrame(10, 75, 270, 225); // the item grown to 110%, plus 20

        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("3", selected(list));
        assertEquals(0, list.getScrollX());
        assertFrame(760, 75, 1020, 225);

        press(KeyEvent.KEYCODE_DPAD_RIGHT); // item 4 is not shown: a step
        assertEquals("4", selected(list));
        assertEquals(250, list.getScrollX());
        assertFrame(760, 75, 1020, 225);

        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("6", selected(list));
        assertEquals(750, list.getScrollX());
        assertEquals(6, created);
        assertEquals("item 0's view was recycled for item 6", "6", ((TextView) first).getText());
        assertEquals(1500, first.getLeft());
        assertEquals(5, list.getChildCount());

        press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("3", selected(list));
        assertEquals(750, list.getScrollX());
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("2", selected(list));
        assertEquals(500, list.getScrollX());
        assertFrame(10, 75, 270, 225);
        assertEquals(6, created);
        assertNull(first.getParent());
    }

    @Test
    public void horizontalScrollViewSelectsScrollsIntoViewAndClicks() {
        SFHorizontalScrollView scroll = new SFHorizontalScrollView(act);
        scroll.setSpacing(50);
        scroll.setPadding(40, 30, 40, 30);
        scroll.setAdapter(items(8, 200, 100));
        host(scroll, 1000, 200, 40, 100);
        ViewGroup row = (ViewGroup) scroll.getChildAt(0);
        assertEquals(790, row.getChildAt(3).getLeft());

        scroll.requestFocus();
        assertEquals("0", selected(row));
        assertFrame(50, 105, 310, 255); // the item grown to 110%, plus 20

        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("2", selected(row));
        assertEquals(0, scroll.getScrollX());
        press(KeyEvent.KEYCODE_DPAD_RIGHT); // item 3 ends past the right padding
        assertEquals("3", selected(row));
        assertEquals(30, scroll.getScrollX());
        assertFrame(770, 105, 1030, 255);

        press(KeyEvent.KEYCODE_ENTER);
        assertEquals(List.of(3), clicks);

        press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("0", selected(row));
        assertEquals(0, scroll.getScrollX());
        assertFrame(50, 105, 310, 255);
    }

    @Test
    public void scrollViewSelectsScrollsIntoViewAndClicks() {
        SFScrollView scroll = new SFScrollView(act);
        scroll.setPadding(20, 40, 20, 40);
        scroll.setAdapter(items(8, 300, 100));
        host(scroll, 400, 500, 40, 100);
        ViewGroup column = (ViewGroup) scroll.getChildAt(0);
        assertEquals(440, column.getChildAt(4).getTop());

        scroll.requestFocus();
        assertEquals("0", selected(column));
        assertFrame(25, 115, 395, 265);

        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("3", selected(column));
        assertEquals(0, scroll.getScrollY());
        press(KeyEvent.KEYCODE_DPAD_DOWN); // item 4 ends past the bottom padding
        assertEquals("4", selected(column));
        assertEquals(80, scroll.getScrollY());
        assertFrame(25, 435, 395, 585);

        // the item listener is never called (ScrollViewClickListener calls nothing): ENTER clicks the item's view
        press(KeyEvent.KEYCODE_ENTER);
        assertEquals(List.of(4), clicks);

        press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("0", selected(column));
        assertEquals(0, scroll.getScrollY());
        assertFrame(25, 115, 395, 265);
    }

    @Test
    public void focusItemsReportTheirFocusToTheFrameWhichClearsItWhenFocusLeaves() {
        SFLineaLayout linear = host(new SFLineaLayout(act), 300, 80, 40, 100);
        SFListview list = host(new SFListview(act), 300, 200, 400, 100);
        SFRelativeLayout relative = host(new SFRelativeLayout(act), 300, 80, 40, 400);
        SFButton button = host(new SFButton(act), 300, 80, 400, 400);
        linear.setFocusable(true);
        relative.setFocusable(true);
        View[] views = {linear, list, relative, button};
        Rect[] rects = {new Rect(20, 80, 360, 200), new Rect(380, 80, 720, 320),
                new Rect(20, 380, 360, 500), new Rect(380, 380, 720, 500)};
        int[] drawables = {R.drawable.keyboard_focus_rect, R.drawable.calvatix_market_focus_new,
                R.drawable.calvatix_market_focus_new, R.drawable.calvatix_market_focus_new};
        for (int i = 0; i < views.length; i++) {
            assertTrue(views[i].requestFocus());
            frames();
            // drawn where the item is, 20 px out; the previous item's loss did not clear it
            assertEquals(rects[i], SFFrameLayout.getFocusAnimator(frame).endRect);
            assertEquals(rects[i], SFFrameLayout.getFocusRect(frame));
            Drawable shown = SFFrameLayout.getFocusAnimator(frame).currentDrawable;
            assertSame(act.getDrawable(drawables[i]).getConstantState(), shown.getConstantState());
            assertEquals(rects[i], shown.getBounds());
        }

        frame.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        button.clearFocus();
        assertEquals(rects[3], SFFrameLayout.getFocusRect(frame));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(act.getWindow().getCurrentFocus());
        assertTrue(SFFrameLayout.getFocusRect(frame).isEmpty());
    }

    @Test
    public void buttonPreferenceShowsItsButtonFillingIt() {
        ButtonPreference preference = new ButtonPreference(act);
        assertEquals(0, preference.getChildCount());
        host(preference, 300, 80, 40, 100);
        assertEquals(1, preference.getChildCount());
        View button = preference.getChildAt(0);
        assertTrue(button instanceof SFButton);
        assertEquals(new Rect(0, 0, 300, 80), new Rect(button.getLeft(), button.getTop(), button.getRight(), button.getBottom()));
        assertTrue(button.requestFocus());
        assertFrame(20, 80, 360, 200);
    }

    @Test
    public void networkImageViewShowsTheDefaultThenTheImageOrTheErrorImage() throws Exception {
        StoreStandIn.start();
        NetworkImageView image = host(new NetworkImageView(act), 96, 96, 40, 100);
        image.setDefaultImageResId(R.drawable.default_icon);
        image.setErrorImageResId(R.drawable.icon_washed);
        Drawable.ConstantState fallback = act.getDrawable(R.drawable.default_icon).getConstantState();
        Drawable.ConstantState error = act.getDrawable(R.drawable.icon_washed).getConstantState();
        ap loader = new ap();

        image.setImageUrl("http://apps.cdn.example/icon/notes.png", loader);
        assertSame(fallback, image.getDrawable().getConstantState());
        waitForImageOtherThan(image, fallback);
        assertEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth()); // notes.png, not a resource
        assertTrue(StoreStandIn.requests().contains("GET http://apps.cdn.example/icon/notes.png "));

        image.setImageUrl("http://apps.cdn.example/icon/missing.png", loader);
        assertSame(fallback, image.getDrawable().getConstantState());
        waitForImageOtherThan(image, fallback);
        assertSame(error, image.getDrawable().getConstantState());
    }

    private static void waitForImageOtherThan(NetworkImageView image, Drawable.ConstantState shown) throws InterruptedException {
        for (int i = 0; image.getDrawable().getConstantState() == shown; i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
