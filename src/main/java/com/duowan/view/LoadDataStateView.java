/*
 * Tracks the load state in one int and shows at most one of three centred child views for it. The
 * retry button is the only place the view changes its own state; every other change comes from a
 * caller through setState. Callers read the state back through isLoading and isSuccess.
 */
package com.duowan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.dwcoc.R;

/**
 * Shows the state of a load: 1 loading, 2 data (nothing shown), 3 empty, 4 error with a retry
 * button that goes back to loading.
 */
public class LoadDataStateView extends FrameLayout {
    /**
     * Holds the last value passed to setState, unchecked, so isLoading and isSuccess report
     * exactly what the caller set.
     */
    private int state;
    private final View loadingView;
    private final TextView emptyView;
    private final Button retryButton;
    private OnRetryListener onRetryListener;

    public LoadDataStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        emptyView = new TextView(context);
        emptyView.setText(R.string.no_data);
        retryButton = new Button(context);
        retryButton.setText(R.string.retry);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view switches to loading before the listener runs, so a listener that reads
                // isLoading already sees true, and a listener that fails at once can set 4 again.
                setState(1);
                if (onRetryListener != null) {
                    onRetryListener.onRetry();
                }
            }
        });
        // All three children share the same centred spot in the frame; setState keeps at most one
        // of them visible.
        for (View child : new View[]{loadingView, emptyView, retryButton}) {
            addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        setState(1);
    }

    /**
     * Any value other than 1, 3 or 4 hides all three children. For example, 2 or 0 leaves the
     * frame blank, and only 2 makes isSuccess true.
     */
    public void setState(int state) {
        this.state = state;
        loadingView.setVisibility(state == 1 ? VISIBLE : GONE);
        emptyView.setVisibility(state == 3 ? VISIBLE : GONE);
        retryButton.setVisibility(state == 4 ? VISIBLE : GONE);
    }

    public boolean isLoading() {
        return state == 1;
    }

    public boolean isSuccess() {
        return state == 2;
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
