/*
 * One-shot layout listener: once the horizontal scroll view has been laid out, it removes itself
 * and selects the item at the view's stored selected index.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.tv.ghost.ui.common.SFHorizontalScrollView;

public final class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SFHorizontalScrollView scrollView;
    public ScrollLayoutListener(SFHorizontalScrollView view) {
        scrollView = view;
    }

    public final void onGlobalLayout() {
        scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        SFHorizontalScrollView.selectItemOf(scrollView, SFHorizontalScrollView.getSelectedIndex(scrollView));
    }
}
