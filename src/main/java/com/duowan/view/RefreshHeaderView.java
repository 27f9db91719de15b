/*
 * A text header for a pull-to-refresh layout. It shows the pull prompt at rest and on reset, and a
 * refreshing message once a refresh begins. On every move it hands the current vertical offset to
 * an optional listener.
 */
package com.duowan.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.duowan.dwcoc.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header that tells the pull's state in words and reports each position change.
 */
public class RefreshHeaderView extends TextView implements PtrUIHandler {
    private OnPtrUIPositionChangeListener onPtrUIPositionChangeListener;

    public RefreshHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The padding is in raw pixels, so the header's height depends on screen density.
        setPadding(0, 24, 0, 24);
        setText(R.string.pull_to_refresh);
    }

    public void setOnPtrUIPositionChangeListener(OnPtrUIPositionChangeListener listener) {
        onPtrUIPositionChangeListener = listener;
    }

    /**
     * Reset puts back the same prompt the constructor set, so a header that was showing the
     * refreshing text reads as new again.
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setText(R.string.pull_to_refresh);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setText(R.string.refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    /**
     * Fires on every offset change, whether the finger is down or the layout is settling by
     * itself. Only the current Y position is passed on.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (onPtrUIPositionChangeListener != null) {
            onPtrUIPositionChangeListener.onPositionChange(ptrIndicator.getCurrentPosY());
        }
    }

    public interface OnPtrUIPositionChangeListener {
        void onPositionChange(int newPosition);
    }
}
