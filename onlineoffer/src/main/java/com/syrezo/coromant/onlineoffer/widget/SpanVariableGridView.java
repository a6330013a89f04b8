/*
 * Rebuilds every adapter view as a child whenever the adapter is set or reports a change, then
 * places them in two steps. onMeasure walks the children in order, wraps them into rows and stores
 * each child's rectangle in mPlaces. onLayout then lays each child out from that list by index.
 * This only lines up because populate ends with requestLayout, so a measure pass always runs
 * before the next layout. Clicks and long clicks on children reach the AdapterView listeners with
 * the child's index as position, and setSelection waits for the next layout before scrolling.
 */
package com.syrezo.coromant.onlineoffer.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-column grid that shows all of its adapter's views at once, each over as many columns as
 * its LayoutParams.span says (a tile that does not fit in what is left of a row starts the next
 * row). It grows to the height of its rows, so it is meant to sit in a ScrollView.
 */
public class SpanVariableGridView extends AdapterView<BaseAdapter> {

    /**
     * Spans are clamped to 1..COLUMNS in onMeasure, so a span of 3 is laid out as 2 and a span of
     * 0 as 1.
     */
    private static final int COLUMNS = 2;

    /** Told where each view was placed, when the adapter implements it. */
    public interface CalculateChildrenPosition {
        /**
         * Called on every measure pass, so it can run many times for the same view; row and column
         * are zero-based. For spans 2, 1, 1, 2 the calls get (row, column) (0,0), (1,0), (1,1),
         * (2,0).
         */
        void onCalculatePosition(View view, int position, int row, int column);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        /** The number of columns the view covers, 1 or 2. */
        public int span = 1;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Copies span only from params of this class; plain ViewGroup params come out with span 1.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                span = ((LayoutParams) source).span;
            }
        }
    }

    private BaseAdapter mAdapter;
    /**
     * A position waiting to be scrolled into view at the next layout, or -1 for none.
     */
    private int mSelection = -1;
    /** Where each child goes, worked out when measuring. */
    private final List<Rect> mPlaces = new ArrayList<>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public SpanVariableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // With the children gone, populate has no old views to hand out, so the new adapter is
        // never given views made by the previous one.
        removeAllViewsInLayout();
        populate();
    }

    /** Takes the adapter's views, giving each back its old view at the same position to reuse. */
    private void populate() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // Old children are saved by index before removal, so the adapter's convertView is whatever
        // view sat at the same position, whatever its look. Shrinking from 8 items to 5 reuses old
        // views 0 to 4 and drops 5 to 7.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        for (int position = 0; position < count; position++) {
            View child = mAdapter.getView(position, position < old.length ? old[position] : null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // addViewInLayout requests no layout per child; the one requestLayout after the loop
            // covers them all. Params that are not of this class are converted through
            // checkLayoutParams and generateLayoutParams, which the cast in onMeasure depends on.
            addViewInLayout(child, -1, params == null ? generateDefaultLayoutParams() : params, true);
            // Replaces any click listeners the adapter set on the child's root view.
            bindClicks(child, position);
        }
        requestLayout();
        invalidate();
    }

    private void bindClicks(View child, final int position) {
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performItemClick(view, position, mAdapter.getItemId(position));
            }
        });
        child.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returns false when no listener is set or the listener declines, so the long
                // press is not consumed.
                OnItemLongClickListener listener = getOnItemLongClickListener();
                return listener != null
                        && listener.onItemLongClick(SpanVariableGridView.this, view, position, mAdapter.getItemId(position));
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division: a width of 721 with no padding gives columns of 360, leaving 1 pixel
        // unused.
        int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        int top = getPaddingTop();
        int row = 0;
        int column = 0;
        int rowHeight = 0;
        mPlaces.clear();
        for (int position = 0; position < getChildCount(); position++) {
            View child = getChildAt(position);
            int span = Math.min(COLUMNS, Math.max(1, ((LayoutParams) child.getLayoutParams()).span));
            // A tile that does not fit starts a new row. Example: a span-2 tile after a span-1
            // tile gives 1 + 2 = 3 > 2, so the second column of the earlier row stays empty.
            if (column + span > COLUMNS) {
                top += rowHeight;
                row++;
                column = 0;
                rowHeight = 0;
            }
            // Width is exactly span columns. The parent spec passed for height is UNSPECIFIED, so
            // a fixed child height is kept exactly and WRAP_CONTENT or MATCH_PARENT measure
            // freely.
            child.measure(MeasureSpec.makeMeasureSpec(columnWidth * span, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(MeasureSpec.UNSPECIFIED, 0, child.getLayoutParams().height));
            int left = getPaddingLeft() + column * columnWidth;
            mPlaces.add(new Rect(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight()));
            if (mAdapter instanceof CalculateChildrenPosition) {
                ((CalculateChildrenPosition) mAdapter).onCalculatePosition(child, position, row, column);
            }
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            column += span;
        }
        // The last row's height is added here, because rowHeight is only added to top when a new
        // row starts; with no children the height is padding only. Only an EXACTLY spec overrides
        // it.
        int height = top + rowHeight + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            Rect place = mPlaces.get(i);
            getChildAt(i).layout(place.left, place.top, place.right, place.bottom);
        }
        // Runs after the children are placed, so the tile has real bounds when the parents are
        // asked to scroll without animation. An out-of-range position stays pending until a layout
        // has that many children.
        if (mSelection >= 0 && mSelection < getChildCount()) {
            View selected = getChildAt(mSelection);
            selected.requestRectangleOnScreen(new Rect(0, 0, selected.getWidth(), selected.getHeight()), true);
            mSelection = -1;
        }
    }

    /** The position of the tile under a point of this view, or INVALID_POSITION. */
    public int pointToPosition(int x, int y) {
        // Hit rects are in this view's coordinates, and child index equals adapter position.
        // Points in an empty column or in padding give INVALID_POSITION.
        Rect frame = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(frame);
            if (frame.contains(x, y)) return i;
        }
        return INVALID_POSITION;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls the surrounding view so the tile at the position shows, once it is laid out. */
    @Override
    public void setSelection(int position) {
        mSelection = position;
        requestLayout();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false makes addViewInLayout convert foreign params to this class with span 1.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
