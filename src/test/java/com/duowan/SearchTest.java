/*
 * Drives SearchActivity under Robolectric and checks that each way of searching writes the keyword
 * and search type into the launchOptions bundle of the AppReactFragment in the fragment container,
 * and that the back button finishes the activity. The second test finds the DWRefreshLayoutAndroid
 * manager among AppReactPackage's view managers. It gives that manager a ReactApplicationContext
 * whose mocked CatalystInstance leads to a mock EventDispatcher. It then sends one prop at a time
 * through props(), which builds a one-key ReactStylesDiffMap from mocked ReadableMap parts. The
 * event the dispatcher receives is captured and replayed into a mock emitter to check its name,
 * tag and payload.
 */
package com.duowan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.duowan.dwcoc.R;
import com.duowan.react.AppReactPackage;
import com.duowan.view.refresh.RefreshLayout;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The button, the keyboard's search action and a cleared field each start the module again
     * with the field's text and the screen's search type.
     */
    @Test
    public void searchHandsKeywordAndTypeToTheReactFragment() {
        // setup() takes the activity through create, start and resume, so its fragment and views
        // exist before any lookup; the extra 2 is the type the search must hand on.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("searchType", 2)).setup().get();
        // The fragment is looked up once and its arguments are re-read after each search, so the
        // test expects the activity to update this fragment's arguments, not swap in another
        // fragment.
        AppReactFragment fragment = (AppReactFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        EditText input = (EditText) activity.findViewById(R.id.et_search);

        input.setText("hog rider");
        activity.findViewById(R.id.btn_search).performClick();
        Bundle options = fragment.getArguments().getBundle("launchOptions");
        assertEquals("hog rider", options.getString("keyword"));
        assertEquals(2, options.getInt("searchType"));

        input.setText("wizard");
        // Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key; no
        // button click happens here.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("wizard", fragment.getArguments().getBundle("launchOptions").getString("keyword"));

        // No click or editor action follows, so the empty keyword has to come from the text change
        // alone.
        input.setText("");
        assertEquals("", fragment.getArguments().getBundle("launchOptions").getString("keyword"));

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * JavaScript's DWRefreshLayoutAndroid: props drive the refresh, and a refresh reaches
     * JavaScript as onRefresh. React's bridge is native, so the test mocks its CatalystInstance.
     */
    @Test
    public void refreshLayoutManagerOfTheAppPackage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext appContext = new ReactApplicationContext(activity.getApplication());
        // With RETURNS_MOCKS, calls the test does not stub give mocks instead of null; only
        // getNativeModule(UIManagerModule.class) is pinned to the test's own mock.
        CatalystInstance catalystInstance = mock(CatalystInstance.class, RETURNS_MOCKS);
        UIManagerModule uiManager = mock(UIManagerModule.class);
        EventDispatcher dispatcher = mock(EventDispatcher.class);
        doReturn(uiManager).when(catalystInstance).getNativeModule(UIManagerModule.class);
        // This completes the chain context, CatalystInstance, UIManagerModule, EventDispatcher, so
        // the events the manager sends end at the dispatcher the captor reads.
        when(uiManager.getEventDispatcher()).thenReturn(dispatcher);
        appContext.initializeWithInstance(catalystInstance);
        ThemedReactContext context = new ThemedReactContext(appContext, activity);

        // If no manager has the name, manager stays null and createView throws
        // NullPointerException; if several match, the last one wins.
        ViewManager manager = null;
        for (ViewManager viewManager : new AppReactPackage().createViewManagers(appContext)) {
            if ("DWRefreshLayoutAndroid".equals(viewManager.getName())) {
                manager = viewManager;
            }
        }
        RefreshLayout view = (RefreshLayout) manager.createView(context, null);
        // The id becomes the view tag the dispatched event carries, so 7 is checked on the event
        // and at the emitter.
        view.setId(7);
        activity.setContentView(view);

        // Each props() map holds one key, so each update changes only that prop.
        manager.updateProperties(view, props("enabled", false));
        assertFalse(view.isEnabled());
        manager.updateProperties(view, props("refreshing", true));
        assertTrue(view.isRefreshing());

        ArgumentCaptor<Event> event = ArgumentCaptor.forClass(Event.class);
        // verify without a count means exactly one dispatchEvent call so far, so the enabled
        // update must not have dispatched anything.
        verify(dispatcher).dispatchEvent(event.capture());
        assertEquals("topRefresh", event.getValue().getEventName());
        assertEquals(7, event.getValue().getViewTag());
        RCTEventEmitter emitter = mock(RCTEventEmitter.class);
        // Replaying the event into a mock emitter shows what reaches JavaScript: tag 7,
        // "topRefresh" and a null payload.
        event.getValue().dispatch(emitter);
        verify(emitter).receiveEvent(eq(7), eq("topRefresh"), isNull());

        manager.updateProperties(view, props("refreshing", false));
        // The layout keeps a refresh on screen for its minimum time before completing it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(view.isRefreshing());

        Map<String, Object> constants = manager.getExportedCustomDirectEventTypeConstants();
        // The cast to a raw Map is needed because the constants map's values are typed as Object.
        assertEquals("onRefresh", ((Map) constants.get("topRefresh")).get("registrationName"));
    }

    /**
     * Any key other than name gets Mockito's defaults from the mocked map, such as false from
     * hasKey.
     */
    private static ReactStylesDiffMap props(String name, boolean value) {
        ReadableMap map = mock(ReadableMap.class);
        ReadableMapKeySetIterator keys = mock(ReadableMapKeySetIterator.class);
        // hasNextKey answers true once and then false, so the diff map iterates over exactly one
        // key.
        when(keys.hasNextKey()).thenReturn(true, false);
        when(keys.nextKey()).thenReturn(name);
        when(map.keySetIterator()).thenReturn(keys);
        when(map.hasKey(name)).thenReturn(true);
        when(map.getBoolean(name)).thenReturn(value);
        return new ReactStylesDiffMap(map);
    }
}
