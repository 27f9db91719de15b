package com.duowan;

import com.duowan.api.ApiClient;
import com.duowan.api.event.GetChannelEvent;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final List<Object> events = new ArrayList<Object>();

    @Before
    public void setUp() throws Exception {
        Server.start();
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(GetChannelEvent event) {
        events.add(event);
    }

    @Test
    public void channelsOfAType() throws Exception {
        ApiClient.getChannels(0);
        Server.waitFor(() -> !events.isEmpty());
        GetChannelEvent event = (GetChannelEvent) events.get(0);
        assertEquals(3, event.rsp.data.channels.size());
    }
}
