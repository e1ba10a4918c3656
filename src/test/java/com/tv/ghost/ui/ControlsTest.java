package com.tv.ghost.ui;

import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.myapp.tv.R;
import com.tv.ghost.ui.common.SFButton;
import com.tv.ghost.ui.common.SFFrameLayout;
import com.tv.ghost.ui.common.SFHorizonListView;
import com.tv.ghost.ui.common.SFHorizontalScrollView;
import com.tv.ghost.ui.common.SFLineaLayout;
import com.tv.ghost.ui.common.SFListview;
import com.tv.ghost.ui.common.SFRelativeLayout;
import com.tv.ghost.ui.common.SFScrollView;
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
import unnamed.NetworkImageLoader;

/** The TV controls, each in an SFFrameLayout (the focus frame), driven from the D-pad. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    private Activity act;
    private SFFrameLayout frame;
    private final List<Integer> clicks = new ArrayList<>();
    private int created;

    @Before
    public void hostActivity() {
        // In touch mode, requestFocus fails on views that are focusable only outside it.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false); // as on a TV
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // Every control goes inside the focus frame. Frame rects are in the frame's own
        // coordinates.
        frame = new SFFrameLayout(act);
        act.setContentView(frame);
    }

    /** Puts the control w x h at (left, top) in the frame and lays it out. */
    private <V extends View> V host(V control, int w, int h, int left, int top) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.setMargins(left, top, 0, 0);
        frame.addView(control, params);
        // Idling runs the layout pass, so sizes and children are set before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return control;
    }

    /** n items w x h tagged with their position; counts the views made and the clicks. */
    private BaseAdapter items(int n, int w, int h) {
        return new BaseAdapter() {
            public int getCount() { return n; }
            public Object getItem(int i) { return i; }
            public long getItemId(int i) { return i; }
            public View getView(int i, View convert, ViewGroup parent) {
                // A convert view is reused as it is, so created counts only new views. Tag, text
                // and click listener are rebound each time, so a click reports the current
                // position.
                TextView item = (TextView) convert;
                if (item == null) {
                    created++;
                    item = new TextView(act);
                    item.setWidth(w);
                    item.setHeight(h);
                }
                item.setTag(i);
                item.setText("item " + i);
                item.setOnClickListener(v -> clicks.add(i));
                item.setFocusable(false); // a clickable view is focusable by default
                return item;
            }
        };
    }

    /** Presses keys on the focused view, each followed by frames. */
    private void press(int... keys) {
        for (int key : keys) {
            // Keys go to the view focused now. With nothing focused this throws.
            View focused = act.getWindow().getCurrentFocus();
            focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            frames();
        }
    }

    /** Half a second of frames: Robolectric does not draw, and scrolls and the frame move only when drawn. */
    private void frames() {
        // 30 frames of 16 ms each, about 480 ms.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            act.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The tags of the selected children. */
    private static String selected(ViewGroup group) {
        // Tags of all selected children joined, e.g. "3", and empty when none is selected.
        String out = "";
        for (int i = 0; i < group.getChildCount(); i++) {
            out += group.getChildAt(i).isSelected() ? group.getChildAt(i).getTag() : "";
        }
        return out;
    }

    private void assertFrame(int l, int t, int r, int b) {
        // endRect is where the frame's animation ends, not where it is drawn now.
        assertEquals(new Rect(l, t, r, b), SFFrameLayout.getFocusAnimator(frame).endRect);
    }

    @Test
    public void horizonListViewStepsScrollsAndRecyclesItsItems() {
        SFHorizonListView list = new SFHorizonListView(act);
        // Items are 200 x 100 with 50 between them, so item i starts at 250 * i.
        list.setItem(200, 100);
        list.setSpacing(50);
        list.setFocusable(true);
        list.setAdapter(items(10, 0, 0));
        host(list, 1000, 200, 40, 100);
        // Items 0 to 3 fit in a width of 1000. Item 4 would start at 1000, the right edge, so it
        // is not laid out.
        assertEquals(4, list.getChildCount());
        Rect bounds = new Rect();
        list.getChildAt(3).getHitRect(bounds);
        assertEquals(new Rect(750, 0, 950, 100), bounds);
        View first = list.getChildAt(0);

        // Item 0 is at (40,100)-(240,200) in the frame, and 110% of it is (30,95)-(250,205).
        list.requestFocus();
        assertEquals("0", selected(list));
        assertFrame(10, 75, 270, 225); // the item grown to 110%, plus 20

        press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
        assertEquals("3", selected(list));
        assertEquals(0, list.getScrollX());
        // Item 3 is at 790..990 in the frame and grows to 780..1000.
        assertFrame(760, 75, 1020, 225);
        press(KEYCODE_DPAD_RIGHT); // item 4 is not shown: one step
        assertEquals("4", selected(list));
        // One step is item width plus spacing, 250. Item 4 then sits where item 3 was, so the
        // frame does not move.
        assertEquals(250, list.getScrollX());
        assertFrame(760, 75, 1020, 225);

        press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
        assertEquals("6", selected(list));
        // Two more steps give 3 x 250.
        assertEquals(750, list.getScrollX());
        // Items 0 to 5 got new views. Item 6 reused item 0's view, which had scrolled out.
        assertEquals(6, created);
        assertEquals("item 0's view was reused for item 6", 6, first.getTag());
        // 6 x 250.
        assertEquals(1500, first.getLeft());
        assertEquals(5, list.getChildCount());

        press(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT);
        assertEquals("3", selected(list));
        // Item 3 starts at 750, the left edge, so it is already shown.
        assertEquals(750, list.getScrollX());
        press(KEYCODE_DPAD_LEFT);
        assertEquals("2", selected(list));
        // Item 2 is pulled in at the left edge, which puts the frame back where it was for item 0.
        assertEquals(500, list.getScrollX());
        assertFrame(10, 75, 270, 225);
        // Scrolling back reuses views, so none are made.
        assertEquals(6, created);
        assertNull(first.getParent());

        press(KEYCODE_ENTER); // with no item listener, ENTER clicks the item's view
        assertEquals(List.of(2), clicks);
        list.setOnItemClickListener((view, position) -> clicks.add(100 + position));
        press(KEYCODE_ENTER);
        assertEquals(List.of(2, 102), clicks);
    }

    @Test
    public void horizonListViewDraggedBackGoesToItsStartAndATapGoesToTheItemListener() {
        SFHorizonListView list = new SFHorizonListView(act);
        list.setItem(200, 100);
        list.setSpacing(50);
        list.setAdapter(items(10, 0, 0));
        host(list, 1000, 200, 40, 100);
        float[] xs = {500, 470, 455, 475}; // the first step adds item 4, the second scrolls 15, the third goes back 20
        for (int i = 0; i < xs.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i], 150, 0)); // below the items
            // Moving back by 20 from 15 would give -5, so the list stops at its start, 0.
            assertEquals(i == 2 ? 15 : 0, list.getScrollX());
        }
        list.dispatchTouchEvent(MotionEvent.obtain(10, 10, MotionEvent.ACTION_UP, 475, 150, 0));
        list.setOnItemClickListener((view, position) -> clicks.add(position));
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).setClickable(false); // a tap on a clickable item goes to the item
        }
        // (100,50) is on item 0.
        list.dispatchTouchEvent(MotionEvent.obtain(20, 20, MotionEvent.ACTION_DOWN, 100, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(20, 30, MotionEvent.ACTION_UP, 100, 50, 0));
        assertEquals(List.of(0), clicks);
    }

    @Test
    public void horizontalScrollViewSelectsScrollsIntoViewAndClicks() {
        SFHorizontalScrollView scroll = new SFHorizontalScrollView(act);
        scroll.setSpacing(50);
        scroll.setPadding(40, 30, 40, 30);
        scroll.setAdapter(items(8, 200, 100));
        host(scroll, 1000, 200, 40, 100);
        ViewGroup row = (ViewGroup) scroll.getChildAt(0);
        // 40 of padding + 3 x 250.
        assertEquals(790, row.getChildAt(3).getLeft());

        // Item 0 is at (80,130)-(280,230) in the frame and grows to (70,125)-(290,235).
        scroll.requestFocus();
        assertEquals("0", selected(row));
        assertFrame(50, 105, 310, 255); // the item grown to 110%, plus 20

        press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
        assertEquals("2", selected(row));
        assertEquals(0, scroll.getScrollX());
        press(KEYCODE_DPAD_RIGHT); // item 3 ends in the right padding
        assertEquals("3", selected(row));
        // Item 3 ends at 990. Scrolling 30 brings its end to 960, the inner edge of the right
        // padding.
        assertEquals(30, scroll.getScrollX());
        // After the scroll item 3 is at 800..1000 and grows to 790..1010.
        assertFrame(770, 105, 1030, 255);

        press(KEYCODE_ENTER);
        assertEquals(List.of(3), clicks);
        scroll.setOnItemClickListener((view, position) -> clicks.add(100 + position));
        press(KEYCODE_ENTER);
        assertEquals(List.of(3, 103), clicks);

        press(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT);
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
        // 40 of top padding + 4 x 100, with no spacing.
        assertEquals(440, column.getChildAt(4).getTop());

        scroll.requestFocus();
        assertEquals("0", selected(column));
        // Item 0 is at (60,140)-(360,240) and grows by 15 a side across and 5 a side down.
        assertFrame(25, 115, 395, 265);

        press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        assertEquals("3", selected(column));
        assertEquals(0, scroll.getScrollY());
        press(KEYCODE_DPAD_DOWN); // item 4 ends in the bottom padding
        assertEquals("4", selected(column));
        // Item 4 ends at 540. Scrolling 80 brings it to 460, the inner edge of the 40 bottom
        // padding.
        assertEquals(80, scroll.getScrollY());
        // After the scroll item 4 is at 460..560 and grows to 455..565.
        assertFrame(25, 435, 395, 585);

        press(KEYCODE_ENTER); // the item listener is never called: ENTER clicks the item's view
        assertEquals(List.of(4), clicks);

        press(KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP);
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
        list.setAdapter(items(3, 300, 50)); // an empty ListView takes no focus
        View[] views = {linear, list, relative, button};
        // Each control's bounds taken 20 px out with no growth. The list's rect frames the whole
        // list, not an item.
        Rect[] rects = {new Rect(20, 80, 360, 200), new Rect(380, 80, 720, 320),
                new Rect(20, 380, 360, 500), new Rect(380, 380, 720, 500)};
        // Only the linear layout uses the keyboard focus drawable. The others share this one.
        int focus = R.drawable.calvatix_market_focus_new;
        int[] drawables = {R.drawable.keyboard_focus_rect, focus, focus, focus};
        for (int i = 0; i < views.length; i++) {
            assertTrue(views[i].requestFocus());
            frames();
            // drawn around the item, 20 px out; the previous item's loss did not clear it
            assertEquals(rects[i], SFFrameLayout.getFocusRect(frame));
            Drawable shown = SFFrameLayout.getFocusAnimator(frame).currentDrawable;
            assertSame(act.getDrawable(drawables[i]).getConstantState(), shown.getConstantState());
            assertEquals(rects[i], shown.getBounds());
        }

        // Blocking descendants keeps clearFocus from handing focus to another control.
        frame.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        button.clearFocus();
        // The rect is cleared only after the main looper runs.
        assertEquals(rects[3], SFFrameLayout.getFocusRect(frame));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(act.getWindow().getCurrentFocus());
        assertTrue(SFFrameLayout.getFocusRect(frame).isEmpty());
    }

    @Test
    public void focusFrameIsInTheFramesOwnCoordinatesWhenTheFrameIsNotAtTheOrigin() {
        FrameLayout.LayoutParams moved = new FrameLayout.LayoutParams(1100, 600);
        moved.setMargins(100, 50, 0, 0);
        // Moves the frame by (100,50) inside the activity.
        frame.setLayoutParams(moved);
        SFHorizonListView list = new SFHorizonListView(act);
        list.setItem(200, 100);
        list.setFocusable(true);
        list.setAdapter(items(3, 0, 0));
        host(list, 1000, 200, 40, 100);
        SFButton button = host(new SFButton(act), 300, 80, 40, 400);
        assertTrue(list.requestFocus());
        // Same rect as with the frame at the origin.
        assertFrame(10, 75, 270, 225);
        assertTrue(button.requestFocus());
        assertFrame(20, 380, 360, 500);
    }

    @Test
    public void buttonPreferenceShowsItsButtonFillingIt() {
        ButtonPreference preference = new ButtonPreference(act);
        // There is no button before hosting.
        assertEquals(0, preference.getChildCount());
        host(preference, 300, 80, 40, 100);
        View button = preference.getChildAt(0);
        assertTrue(button instanceof SFButton);
        assertEquals(300, button.getWidth());
        assertEquals(80, button.getHeight());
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
        NetworkImageLoader loader = new NetworkImageLoader();

        image.setImageUrl("http://apps.cdn.example/icon/notes.png", loader);
        // The default image shows while the load runs.
        assertSame(fallback, image.getDrawable().getConstantState());
        waitForImageOtherThan(image, fallback);
        assertEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth()); // notes.png: no resource is 96 px
        assertTrue(StoreStandIn.requests().contains("GET http://apps.cdn.example/icon/notes.png "));

        image.setImageUrl("http://apps.cdn.example/icon/missing.png", loader);
        assertSame(fallback, image.getDrawable().getConstantState());
        waitForImageOtherThan(image, fallback);
        // A failed load shows the error image.
        assertSame(act.getDrawable(R.drawable.icon_washed).getConstantState(), image.getDrawable().getConstantState());
    }

    private static void waitForImageOtherThan(NetworkImageView image, Drawable.ConstantState shown) throws Exception {
        // Polls every 20 ms and fails after 500 rounds, about 10 s. Each round runs the main
        // looper, where the loaded image is set.
        for (int i = 0; image.getDrawable().getConstantState() == shown; i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
