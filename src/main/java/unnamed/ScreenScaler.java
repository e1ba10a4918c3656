/*
 * Converts sizes from a 1280x720 design grid to the real screen by integer proportion, and applies
 * this to whole view trees. A lazily created singleton holds the screen size. It reads the size by
 * reflection through getRealSize and uses the display's width and height if that call fails.
 * adaptView changes a view and all its descendants in place, scaling layout sizes, margins,
 * padding, text size and compound drawable bounds. Calling it twice on the same tree therefore
 * scales it twice.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.tv.ghost.application.APPGlobal;

import java.lang.reflect.Method;

/**
 * Scaling utility for adapting UI from the 1280x720 design coordinate system
 * to the actual screen. The screen dimensions are queried once on first use.
 */
public class ScreenScaler {

    private volatile static ScreenScaler instance;

    private final int screenWidth;
    private final int screenHeight;

    private ScreenScaler(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        Display display = wm.getDefaultDisplay();

        try {
            // Looked up by reflection; any failure, including a missing method, falls back to
            // getWidth and getHeight.
            Method method = display.getClass().getMethod("getRealSize", Point.class);
            method.invoke(display, size);
        } catch (Exception e) {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }

        this.screenWidth = size.x;
        this.screenHeight = size.y;
    }

    /**
     * Double-checked locking on the volatile field creates one instance, using the application
     * context from APPGlobal.
     */
    private static ScreenScaler getInstance() {
        if (instance == null) {
            synchronized (ScreenScaler.class) {
                if (instance == null) {
                    instance = new ScreenScaler(APPGlobal.instance);
                }
            }
        }
        return instance;
    }

    /**
     * Multiplies before dividing to keep precision. On a 1920-wide screen, 240 becomes
     * 1920*240/1280 = 360; results truncate toward zero.
     */
    public static int scaleWidth(int designWidth) {
        return getInstance().screenWidth * designWidth / 1280;
    }

    /**
     * The same rule over 720: on a 1080-high screen, 300 becomes 450.
     */
    public static int scaleHeight(int designHeight) {
        return getInstance().screenHeight * designHeight / 720;
    }

    /**
     * Recursively scales the layout parameters, margins, padding, text size
     * and drawable bounds of the given view and its descendants.
     */
    public static void adaptView(View view) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Only positive sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative constants
            // and stay as they are.
            if (params.height > 0) {
                params.height = scaleHeight(params.height);
            }
            if (params.width > 0) {
                params.width = scaleWidth(params.width);
            }
        }

        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.leftMargin = scaleWidth(margins.leftMargin);
            margins.topMargin = scaleHeight(margins.topMargin);
            margins.rightMargin = scaleWidth(margins.rightMargin);
            margins.bottomMargin = scaleHeight(margins.bottomMargin);
        }

        // Padding is always rescaled; zero stays zero.
        view.setPadding(
                scaleWidth(view.getPaddingLeft()),
                scaleHeight(view.getPaddingTop()),
                scaleWidth(view.getPaddingRight()),
                scaleHeight(view.getPaddingBottom()));

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Text size is scaled by width and set in pixels. The current size is truncated to an
            // int first, so 22.5px becomes 22 before scaling.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth((int) textView.getTextSize()));
            textView.setCompoundDrawablePadding(scaleWidth(textView.getCompoundDrawablePadding()));

            Drawable[] drawables = textView.getCompoundDrawables();
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    drawable.setBounds(
                            0, 0,
                            scaleWidth(drawable.getIntrinsicWidth()),
                            scaleHeight(drawable.getIntrinsicHeight()));
                }
            }
            // Passing the same drawables back makes the TextView apply their new bounds.
            textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            // Children are scaled recursively after their parent, each through its own params.
            for (int i = 0; i < childCount; i++) {
                adaptView(group.getChildAt(i));
            }
        }
    }
}
