/*
 * Wraps the pull-to-refresh frame layout for React Native. It reports cancelled touches to JS as a
 * native gesture takeover, and it builds and registers a RefreshHeaderView each time it is
 * attached to a window.
 */
package com.duowan.view.refresh;

import android.view.MotionEvent;

import com.duowan.view.RefreshHeaderView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.NativeGestureUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class RefreshLayout extends PtrFrameLayout {


    public RefreshLayout(ReactContext context) {
        super(context);
    }


    @Override
    public boolean dispatchTouchEventSupper(MotionEvent ev) {
        // A cancel usually means this layout has intercepted the touch stream to handle the pull
        // itself.
        if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Tell JS that a native gesture has taken over this touch stream
            NativeGestureUtil.notifyNativeGestureStarted(this, ev);
        }
        return super.dispatchTouchEventSupper(ev);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        disableWhenHorizontalMove(true);
        // The same header object serves as both the visible header view and a UI handler, so it
        // gets the pull-state callbacks.
        RefreshHeaderView header = new RefreshHeaderView(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
        // Runs the base class's setup hook again now that the header is in place.
        onFinishInflate();
    }

}
