/*
 * A horizontal strip of text tabs built from a string array. The selected index is kept apart from
 * the views, so rebuilding the tabs keeps the highlight on the same position. A tap highlights the
 * tab first and then tells the listener.
 */
package com.duowan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.dwcoc.R;

/**
 * A row of equal tabs; the selected one is drawn in tab_color and a tap reports its index.
 */
public class TabStripView extends LinearLayout {
    private OnSwitchListener onSwitchListener;
    /**
     * Survives setTabs, and can point past the current tabs, in which case no tab is highlighted.
     */
    private int selectedIndex;

    public TabStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabs(String[] tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of i, so that each click listener reports its own position.
            final int index = i;
            TextView tabView = new TextView(getContext());
            tabView.setText(tabs[i]);
            tabView.setGravity(Gravity.CENTER);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectedIndex(index);
                    if (onSwitchListener != null) {
                        onSwitchListener.onSwitch(index);
                    }
                }
            });
            // Zero width with weight 1 splits the strip's width evenly; three tabs get a third
            // each.
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Reapplies the stored index to the new children, so selecting 1 and then rebuilding with
        // three tabs still colours the second tab.
        setSelectedIndex(selectedIndex);
    }

    /**
     * Colours each child by position. With index 1 and three tabs, child 1 gets tab_color and
     * children 0 and 2 get dark gray; an index of -1 or 3 leaves all three gray.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? getResources().getColor(R.color.tab_color) : Color.DKGRAY);
        }
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

    public interface OnSwitchListener {
        void onSwitch(int index);
    }
}
