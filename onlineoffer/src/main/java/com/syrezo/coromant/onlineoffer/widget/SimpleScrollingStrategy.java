package com.syrezo.coromant.onlineoffer.widget;

import android.widget.ScrollView;

/**
 * Scrolls the ScrollView around the grid while a tile is dragged near its top or bottom edge.
 */
public class SimpleScrollingStrategy implements ScrollingStrategy {

    /** How close to an edge, as a share of the visible height, the finger starts the scrolling. */
    private static final float EDGE = 0.15f;

    private final ScrollView mScrollView;

    public SimpleScrollingStrategy(ScrollView scrollView) {
        mScrollView = scrollView;
    }

    @Override
    public boolean performScrolling(int index, int coordinate, CoolDragAndDropGridView gridView) {
        int visibleHeight = mScrollView.getHeight();
        int onScreen = gridView.getTop() + coordinate - mScrollView.getScrollY();
        int edge = (int) (visibleHeight * EDGE);
        int step = edge / 2;
        if (onScreen < edge && mScrollView.canScrollVertically(-1)) {
            mScrollView.scrollBy(0, -step);
            return true;
        }
        if (onScreen > visibleHeight - edge && mScrollView.canScrollVertically(1)) {
            mScrollView.scrollBy(0, step);
            return true;
        }
        return false;
    }
}
