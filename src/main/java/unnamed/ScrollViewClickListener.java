/*
 * Click listener for the scroll view's items. On a click it checks whether the scroll view has an
 * item click listener and, if so, reads that listener and the clicked view's id.
 */
package unnamed;

import android.view.View;

import com.tv.ghost.ui.common.SFScrollView;

public final class ScrollViewClickListener implements View.OnClickListener {

    final SFScrollView scrollView;

    public ScrollViewClickListener(SFScrollView view) {
        scrollView = view;
    }

    public final void onClick(View view) {
        if(SFScrollView.getOnItemClickListener(scrollView) != null) {
            SFScrollView.getOnItemClickListener(scrollView);
            view.getId();
        }
    }
}
