/*
 * One-shot layout listener that removes itself after layout. It then selects the item at the
 * scroll view's stored index, or clears focus when the content layout has no children.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.tv.ghost.ui.common.SFScrollView;

public final class ScrollViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SFScrollView scrollView;

    public ScrollViewLayoutListener(SFScrollView view) {
        scrollView = view;
    }

    public final void onGlobalLayout() {
        scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if(SFScrollView.getContentLayout(scrollView).getChildCount() > 0)
            SFScrollView.selectItemOf(scrollView, SFScrollView.getSelectedIndex(scrollView));
        else
            scrollView.clearFocus();
    }
}
