/*
 * Defines the event that tells JavaScript a pull-to-refresh has started. Views send it under the
 * name "topRefresh" with no data.
 */
package com.duowan.view.refresh;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class RefreshEvent extends Event<RefreshEvent> {


    protected RefreshEvent(int viewTag, long timestampMs) {
        super(viewTag, timestampMs);
    }

    @Override
    public String getEventName() {
        return "topRefresh";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // The null payload means the JS handler receives no extra fields, and the event name must
        // match the key exported by the view manager.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
    }

}
