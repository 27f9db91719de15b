/*
 * Exposes RefreshLayout to JavaScript as "DWRefreshLayoutAndroid". React Native creates each
 * instance through createRefreshView, which subclasses can override. It then calls
 * addEventEmitters, which installs a handler that dispatches a RefreshEvent once a pull begins.
 * The "refreshing" prop drives the layout in the other direction, either starting a refresh or
 * finishing one. The exported constants map the native "topRefresh" event name to the onRefresh
 * prop on the JS side.
 */
package com.duowan.view.refresh;

import android.view.View;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.common.SystemClock;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Map;

public class RefreshLayoutManager extends ViewGroupManager<RefreshLayout> {


    @Override
    public String getName() {
        return "DWRefreshLayoutAndroid";
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, RefreshLayout view) {
        attachRefreshHandler(reactContext, view);
    }

    @Override
    protected RefreshLayout createViewInstance(ThemedReactContext reactContext) {
        return createRefreshView(reactContext);
    }

    /**
     * Creation hook kept apart from createViewInstance so that subclasses can return their own
     * RefreshLayout.
     */
    protected RefreshLayout createRefreshView(ThemedReactContext reactContext) {
        return new RefreshLayout(reactContext);
    }


    /**
     * When JS leaves this prop unset, the layout stays enabled because the default is true.
     */
    @ReactProp(defaultBoolean = true, name = "enabled")
    public void setEnabled(RefreshLayout refreshLayout, boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    @ReactProp(name = "refreshing")
    public void setRefreshing(RefreshLayout refreshLayout, boolean refreshing) {
        // Returns early when a refresh already runs, so autoRefresh() is not called twice in a row.
        if (refreshing) {
            if (refreshLayout.isRefreshing()) {
                return;
            }
            refreshLayout.autoRefresh();
        } else {
            // Passing false always calls refreshComplete, whether or not a refresh is running.
            refreshLayout.refreshComplete();
        }
    }

    protected void attachRefreshHandler(final ThemedReactContext context,final  RefreshLayout refreshLayout) {
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Captures the layout's id at the moment of the callback, so the event goes to the
                // JS component that currently owns this view.
                context.getNativeModule(UIManagerModule.class)
                        .getEventDispatcher().dispatchEvent(new RefreshEvent(refreshLayout.getId(),
                                SystemClock.nanoTime()));
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Uses the library's default test of whether the content view can be pulled down,
                // so a pull starts only when that test allows it.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
            }
        });
    }


    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // The key must equal RefreshEvent.getEventName(), or JS never receives the refresh
        // callback.
        return MapBuilder.<String, Object>builder()
                .put("topRefresh", MapBuilder.of("registrationName", "onRefresh"))
                .build();
    }
}
