/*
 * Runs ApiClient requests under Robolectric against the Server fixture, which each test starts
 * first. Results reach the test as EventBus events; main-thread handlers queue them in arrival
 * order, and next() takes the oldest. The last test builds events by hand to pin down when
 * isSuccess is true and how channels compare.
 */
package com.duowan;

import android.os.Looper;

import com.duowan.api.ApiClient;
import com.duowan.api.event.GetChannelEvent;
import com.duowan.api.event.GetMessageEvent;
import com.duowan.api.event.GetNewsDetailEvent;
import com.duowan.api.event.GetNewsListEvent;
import com.duowan.api.event.GetNewsTypeEvent;
import com.duowan.bbs.comm.ForumDisplayVar;
import com.duowan.bbs.comm.Rsp;
import com.duowan.bbs.event.ForumDisplayEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * Filled only by the handlers below on the main thread, and drained only by next(), in
     * first-in, first-out order.
     */
    private final List<Object> events = new ArrayList<Object>();

    @Before
    public void setUp() throws Exception {
        Server.start();
        // Registering after the server starts means no request is made before the fixture can
        // answer.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this test instance from collecting events posted during later tests.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds these handlers by the onEventMainThread name and event type, and calls them
     * on the main thread.
     */
    public void onEventMainThread(GetChannelEvent event) {
        events.add(event);
    }

    public void onEventMainThread(GetNewsListEvent event) {
        events.add(event);
    }

    public void onEventMainThread(GetMessageEvent event) {
        events.add(event);
    }

    public void onEventMainThread(GetNewsDetailEvent event) {
        events.add(event);
    }

    /**
     * Waits until at least one event has arrived, then removes and returns the oldest one.
     */
    private Object next() throws Exception {
        Server.waitFor(() -> !events.isEmpty());
        return events.remove(0);
    }

    @Test
    public void channelsOfAType() throws Exception {
        // The request is echoed in the event, so req.type comes back as the 1 passed here.
        ApiClient.getChannels(1);
        GetChannelEvent event = (GetChannelEvent) next();
        assertEquals(1, event.req.type);
        assertEquals("Videos", event.rsp.data.channels.get(0).c_name);
        assertEquals(2, event.rsp.data.channels.size());
    }

    @Test
    public void newsPagesOfAChannelAndATag() throws Exception {
        // Page 2 of channel "1" holds two items and is the last page: hasMore is 0, but nextPage
        // still comes back as 3.
        ApiClient.getNewsList("1", null, 2);
        GetNewsListEvent page2 = (GetNewsListEvent) next();
        assertEquals(2, page2.req.pageIndex);
        assertEquals(2, page2.rsp.data.news.size());
        assertEquals(0, page2.rsp.data.hasMore);
        assertEquals(3, page2.rsp.data.nextPage);

        // A tag request passes a null channel, and the tag is echoed as req.newsTab.
        ApiClient.getNewsList(null, "farming", 1);
        GetNewsListEvent tagged = (GetNewsListEvent) next();
        assertEquals("farming", tagged.req.newsTab);
        assertEquals("Farming guide", tagged.rsp.data.news.get(0).title);
        assertEquals(2, tagged.rsp.data.news.size());
    }

    @Test
    public void newsTypeAnswersOnTheMainThread() throws Exception {
        final List<GetNewsTypeEvent> answers = new ArrayList<GetNewsTypeEvent>();
        // This call takes a callback instead of posting to the bus, and the callback must run on
        // the main looper.
        ApiClient.getNewsType("101", event -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            answers.add(event);
        });
        Server.waitFor(() -> !answers.isEmpty());
        assertEquals(1, answers.get(0).rsp.data.type);
    }

    @Test
    public void messagesOfTheUser() throws Exception {
        // Reads page 1 of type 0 messages for user 10001, whose five tips begin with a reply from
        // Tom.
        ApiClient.getMessages(10001, 0, 1);
        GetMessageEvent event = (GetMessageEvent) next();
        assertTrue(event.isSuccess());
        assertEquals(5, event.rsp.data.tip.size());
        GetMessageEvent.ReplyMessage first = (GetMessageEvent.ReplyMessage) event.rsp.data.tip.get(0);
        assertEquals("Tom", first.content.username);
        // The time stays in seconds here; the list screen multiplies it by 1000 before formatting.
        assertEquals(1500000000L, first.update_time);
    }

    @Test
    public void articleAndUnknownArticle() throws Exception {
        // With debug mode on, the client logs under the "ApiClient" tag, and the second entry
        // holds the response body.
        ApiClient.setDebugMode(true);
        ApiClient.getNewsDetail("101");
        GetNewsDetailEvent event = (GetNewsDetailEvent) next();
        assertEquals("Town hall 12 arrives", event.rsp.data.article.title);
        assertEquals("farming", event.rsp.data.link.get(0).tagValue);
        assertTrue(ShadowLog.getLogsForTag("ApiClient").get(1).msg.contains("Town hall 12"));
        ApiClient.setDebugMode(false);

        // An unknown id still gives a response, with code 404 and no exception, and isSuccess is
        // false.
        ApiClient.getNewsDetail("999");
        GetNewsDetailEvent unknown = (GetNewsDetailEvent) next();
        assertEquals(404, unknown.rsp.code);
        assertFalse(unknown.isSuccess());
    }

    @Test
    public void failedConnectionGivesTheException() throws Exception {
        // A connection failure gives an event that carries the IOException, with isSuccess false.
        Server.unreachable();
        ApiClient.getChannels(0);
        GetChannelEvent event = (GetChannelEvent) next();
        assertTrue(event.e instanceof IOException);
        assertFalse(event.isSuccess());
    }

    @Test
    public void successRulesOfTheEvents() {
        GetChannelEvent.GetChannelRsp channels = new GetChannelEvent.GetChannelRsp();
        channels.code = 200;
        assertFalse("no data", new GetChannelEvent(null, channels).isSuccess());
        channels.data = new GetChannelEvent.ChannelData();
        assertTrue(new GetChannelEvent(null, channels).isSuccess());
        channels.code = 500;
        assertFalse(new GetChannelEvent(null, channels).isSuccess());

        GetMessageEvent.MessageRsp messages = new GetMessageEvent.MessageRsp();
        messages.code = 200;
        assertTrue(new GetMessageEvent(null, messages).isSuccess());
        assertFalse(new GetMessageEvent(null, new IOException()).isSuccess());

        Rsp<ForumDisplayVar> forum = new Rsp<ForumDisplayVar>();
        assertFalse(new ForumDisplayEvent(null, forum).isSuccess());
        forum.Variables = new ForumDisplayVar();
        assertTrue(new ForumDisplayEvent(null, forum).isSuccess());

        GetChannelEvent.Channel a = new GetChannelEvent.Channel();
        GetChannelEvent.Channel b = new GetChannelEvent.Channel();
        a.c_name = b.c_name = "Guides";
        a.channel_id = b.channel_id = "2";
        assertEquals(a, b);
        b.channel_id = "3";
        assertFalse(a.equals(b));
    }
}
