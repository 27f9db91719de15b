/*
 * A ViewPager with only the constructor that layout inflation needs.
 */
package com.duowan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ScrollableViewPager extends ViewPager {
    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
