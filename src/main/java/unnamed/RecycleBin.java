/*
 * Bookkeeping for SFHorizonListView's item views. activeViews maps adapter positions to loaded
 * views, scrapViews pools views for reuse, and firstPosition and lastPosition mark the loaded
 * range. The range and the map are set separately, so adding an item takes both putView and
 * setRange, as the gesture listener does.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

import com.tv.ghost.ui.common.SFHorizonListView;

import java.util.ArrayList;

/**
 * 用以缓存、回收、管理可见的列表项
 * 由SFHorizonListView引用
 *
 */
public final class RecycleBin {

    final SFHorizonListView listView; //所属的列表
    public ArrayList<View> scrapViews;//回收的列表项，可被重新使用
    public SparseArray<View> activeViews; //存入position:itemView的映射

    public int firstPosition; //adapter中可见的列表项的第一个position
    public int lastPosition; //adapter中可见的列表项的最后一个position

    /**
     * 设置可见的position范围
     */
    public void setRange(int first, int last) {
        this.firstPosition = first;
        this.lastPosition = last;
    }

    /**
     * 将listItem放入activeViews
     */
    public void putView(int position, View view) {
        // Replaces any view already stored at that position.
        activeViews.put(position, view);
    }

    /**
     * 获取position对应的View
     */
    public View getView(int position) {
        // Returns null for a position with no stored view.
        return activeViews.get(position);
    }

    /**
     * 获取ScrapView的ItemView
     */
    public View getScrapView() {
        // Takes the first non-null scrap view and removes it from the pool so it is not handed out
        // twice. Returns null when the pool is empty or holds only nulls.
        View tmpScrap = null;

        for (int i = 0; i < scrapViews.size(); i++) {
            tmpScrap = scrapViews.get(i);

            if (tmpScrap == null) {
                continue;
            } else {
                // 从ScrapView中取出View，重用使用后从ScrapView中移除
                scrapViews.remove(i);
                return tmpScrap;
            }
        }
        return null;
    }

    public RecycleBin(SFHorizonListView horizontalListView) {
        activeViews = new SparseArray<View>();
        scrapViews = new ArrayList<View>();

        this.listView = horizontalListView;
    }
}
