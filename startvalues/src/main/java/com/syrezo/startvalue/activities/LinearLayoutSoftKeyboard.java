/*
 * A LinearLayout that guesses on each measure pass whether the soft keyboard is open, by comparing
 * its measured height with the window space below the status bar, and reports the result to an
 * optional listener.
 */
package com.syrezo.startvalue.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutSoftKeyboard extends LinearLayout {

    private Listener listener;

    public LinearLayoutSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface Listener {
        public void onSoftKeyboardShown(boolean isShowing);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int newHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The cast requires the view to be inflated with an Activity context; any other Context
        // throws ClassCastException.
        Activity activity = (Activity) getContext();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        // Example: screen 1920, status bar 72, measured height 1000 gives a diff of 848, which is
        // over 128, so the keyboard counts as shown.
        int diff = (screenHeight - statusBarHeight) - newHeight;

        // A height loss of more than 128 px is treated as the soft keyboard being shown
        if (listener != null)
            listener.onSoftKeyboardShown(diff > 128);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
