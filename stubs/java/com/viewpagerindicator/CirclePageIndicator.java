/*
 * Stand-in for the ViewPagerIndicator library's CirclePageIndicator, which is served only as an
 * apklib for the old support ViewPager. The app only declares a field of this type.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View {

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
