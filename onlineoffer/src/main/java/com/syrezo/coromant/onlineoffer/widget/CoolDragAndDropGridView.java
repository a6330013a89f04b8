package com.syrezo.coromant.onlineoffer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A SpanVariableGridView whose tiles can be dragged onto other tiles. A drag starts when
 * startDragAndDrop is called during a press (from the long click listener), on the tile under the
 * finger if the listener allows it; while the finger moves the listener hears of each tile it
 * passes and the scrolling strategy may scroll the surrounding view; on release the listener gets
 * the start and end positions.
 */
public class CoolDragAndDropGridView extends SpanVariableGridView {

    public interface DragAndDropListener {
        void onDragItem(int startPosition);

        void onDraggingItem(int startPosition, int endPosition);

        void onDropItem(int startPosition, int endPosition);

        boolean isDragAndDropEnabled(int position);
    }

    private DragAndDropListener mDragAndDropListener;
    private ScrollingStrategy mScrollingStrategy;
    private int mDownX;
    private int mDownY;
    private int mStartPosition = INVALID_POSITION;
    private int mCurrentPosition = INVALID_POSITION;

    public CoolDragAndDropGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragAndDropListener(DragAndDropListener listener) {
        mDragAndDropListener = listener;
    }

    public void setScrollingStrategy(ScrollingStrategy scrollingStrategy) {
        mScrollingStrategy = scrollingStrategy;
    }

    /** Starts dragging the tile under the current press. */
    public void startDragAndDrop() {
        int position = pointToPosition(mDownX, mDownY);
        if (position == INVALID_POSITION || mDragAndDropListener == null
                || !mDragAndDropListener.isDragAndDropEnabled(position)) {
            return;
        }
        mStartPosition = position;
        mCurrentPosition = position;
        getChildAt(position).setAlpha(0.5f);
        // keep the surrounding scroll view from taking the drag for a scroll
        getParent().requestDisallowInterceptTouchEvent(true);
        mDragAndDropListener.onDragItem(position);
    }

    private boolean isDragging() {
        return mStartPosition != INVALID_POSITION;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isDragging()) {
            onDragEvent(event);
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = (int) event.getX();
            mDownY = (int) event.getY();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isDragging()) {
            onDragEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void onDragEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition(x, y);
                if (position != INVALID_POSITION && position != mCurrentPosition) {
                    mCurrentPosition = position;
                    mDragAndDropListener.onDraggingItem(mStartPosition, position);
                }
                if (mScrollingStrategy != null) {
                    mScrollingStrategy.performScrolling(mCurrentPosition, y, this);
                }
                break;
            case MotionEvent.ACTION_UP:
                int start = mStartPosition;
                endDrag();
                mDragAndDropListener.onDropItem(start, mCurrentPosition);
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
    }

    private void endDrag() {
        View dragged = getChildAt(mStartPosition);
        if (dragged != null) dragged.setAlpha(1f);
        mStartPosition = INVALID_POSITION;
        getParent().requestDisallowInterceptTouchEvent(false);
    }
}
