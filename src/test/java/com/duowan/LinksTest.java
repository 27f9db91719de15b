/*
 * Tests under Robolectric how tapped links turn into screens, using the Server fixture for
 * anything fetched. One path is UrlModel.clickUrlMode, which picks a screen by numeric type; type
 * 6 first asks the server. The other path is UrlRouter.route, which picks a screen by URL shape.
 * Each check reads the next intent the activity started and its extras. The last two tests open
 * the article, topic and web screens themselves and follow their tags, links and back buttons.
 */
package com.duowan;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.duowan.api.comm.UrlModel;
import com.duowan.bbs.activity.AttentionActivity;
import com.duowan.bbs.activity.ImageGalleryActivity;
import com.duowan.bbs.activity.ThreadActivity;
import com.duowan.dwcoc.R;
import com.duowan.helper.UrlRouter;
import com.duowan.login.LoginWebActivity;
import com.duowan.vhuya.FullscreenPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    /**
     * A plain host activity, so every started intent can be read back from its shadow.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        Server.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Builds a UrlModel of the given type, taps it, and checks which screen, if any, was started.
     * A null screen means no activity may have been started.
     */
    private Intent click(int type, String id, String url, Class<?> screen) {
        UrlModel model = new UrlModel();
        model.type = type;
        model.id = id;
        model.url = url;
        // The page URL and title passed here become extras for some types: type 2 puts in the
        // title, and type 5 puts in articleUrl.
        model.clickUrlMode(activity, "http://news.sample.example/a.html", "A title");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen == null ? null : screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void clickUrlModeByType() throws Exception {
        // Type 1 opens an article with a string id, types 2 and 4 open the web screen, type 3
        // parses "42" into an int tid, type 5 opens the gallery, and type 7 starts nothing.
        assertEquals("101", click(1, "101", null, NewsDetailActivity.class).getStringExtra("id"));
        Intent web = click(2, null, "http://www.sample.example/", LoginWebActivity.class);
        assertEquals("http://www.sample.example/", web.getStringExtra("url"));
        assertEquals("A title", web.getStringExtra("title"));
        click(4, null, "http://www.sample.example/", LoginWebActivity.class);
        assertEquals(42, click(3, "42", null, ThreadActivity.class).getIntExtra("tid", 0));
        assertEquals("http://news.sample.example/a.html", click(5, "104", null, GalleryActivity.class).getStringExtra("articleUrl"));
        click(7, "1", null, null);

        // Type 6 asks the server for the real type behind a progress dialog that can't be cancelled.
        click(6, "101", null, null);
        // The progress dialog is added through a fragment transaction, so pending transactions are
        // run before looking it up.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("progress")).isCancelable());
        // The server reports that id 101 is an article, so the type 6 tap ends in the same screen
        // and id as type 1.
        Server.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent resolved = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), resolved.getComponent().getClassName());
        assertEquals("101", resolved.getStringExtra("id"));
        // The dialog goes away once the answer has been handled.
        Server.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("progress") == null);

        // For an id the server doesn't know, the dialog closes and no screen opens. The pause lets
        // the request go out before the wait starts.
        click(6, "unknown", null, null);
        Thread.sleep(500);
        Server.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("progress") == null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Routes a URL with a two-image list, requires route to report true, and checks the screen it
     * started.
     */
    private Intent route(String url, Class<?> screen) {
        assertTrue(url, UrlRouter.route(activity, new ArrayList<String>(Arrays.asList("a.png", "b.png")), url));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Images go to the gallery with the URL and the list. A play/123.html link gives vid "123".
     * Forum links give fid 12 or 13 from either the path or the query form. Thread links give tid
     * from the path or the query. The findpost form reads ptid as tid and pid as pid in either
     * query order. A page that matches no rule returns false, even with a null image list.
     */
    @Test
    public void routeByUrlKind() {
        String bbs = "http://bbs.sample.example/";
        Intent image = route("http://img.sample.example/b.png", ImageGalleryActivity.class);
        assertEquals("http://img.sample.example/b.png", image.getStringExtra("url"));
        assertEquals(2, image.getStringArrayListExtra("images").size());
        assertEquals("123", route("http://v.huya.com/play/123.html", FullscreenPlayerActivity.class).getStringExtra("vid"));
        assertEquals(12, route(bbs + "forum-12-1.html", AttentionActivity.class).getIntExtra("fid", 0));
        assertEquals(13, route(bbs + "forum.php?mod=forumdisplay&fid=13", AttentionActivity.class).getIntExtra("fid", 0));
        Intent findPost = route(bbs + "forum.php?mod=redirect&goto=findpost&ptid=5&pid=6", ThreadActivity.class);
        assertEquals(5, findPost.getIntExtra("tid", 0));
        assertEquals(6, findPost.getIntExtra("pid", 0));
        assertEquals(7, route(bbs + "thread-7-1-1.html", ThreadActivity.class).getIntExtra("tid", 0));
        assertEquals(8, route(bbs + "forum.php?mod=viewthread&tid=8", ThreadActivity.class).getIntExtra("tid", 0));
        Intent byPid = route(bbs + "forum.php?mod=redirect&goto=findpost&pid=9&ptid=10", ThreadActivity.class);
        assertEquals(10, byPid.getIntExtra("tid", 0));
        assertEquals(9, byPid.getIntExtra("pid", 0));
        assertFalse(UrlRouter.route(activity, null, "http://www.sample.example/page.html"));
    }

    @Test
    public void articleScreenAndItsTags() throws Exception {
        // Opens an article screen the way a link would, by its string id.
        NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putExtra("id", "101")).setup().get();
        final ViewGroup tags = (ViewGroup) article.findViewById(R.id.ll_tags);
        // Two tag views mean the article has loaded and its tags are laid out.
        Server.waitFor(() -> tags.getChildCount() == 2);
        assertEquals("Town hall 12 arrives", ((TextView) article.findViewById(R.id.tv_title)).getText().toString());
        WebView content = (WebView) article.findViewById(R.id.web_view);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("The update is here."));

        // A tag opens the topic screen with the tag's display name and its value.
        tags.getChildAt(0).performClick();
        Intent topic = shadowOf(article).getNextStartedActivity();
        assertEquals(NewsTopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("Farming", topic.getStringExtra("name"));
        assertEquals("farming", topic.getStringExtra("value"));

        // Links in the content go through the router, with the article's images.
        assertTrue(shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "http://img.sample.example/th12.jpg"));
        // Route gets the article's own image list, so the gallery for this image holds just the
        // one picture.
        assertEquals(Arrays.asList("http://img.sample.example/th12.jpg"),
                shadowOf(article).getNextStartedActivity().getStringArrayListExtra("images"));

        // For an unknown article the title stays empty; the pause and empty wait let the failed
        // request finish first.
        NewsDetailActivity unknown = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putExtra("id", "999")).setup().get();
        Thread.sleep(500);
        Server.waitFor(() -> true);
        assertEquals("", ((TextView) unknown.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * The topic screen shows the name extra as its title and hosts a list fragment that loads two
     * items. Recreating the activity must not add a second fragment, and the back button finishes
     * it.
     */
    @Test
    public void topicAndWebScreens() throws Exception {
        ActivityController<NewsTopicActivity> controller = Robolectric.buildActivity(NewsTopicActivity.class,
                new Intent().putExtra("name", "Farming").putExtra("value", "farming")).setup();
        assertEquals("Farming", ((TextView) controller.get().findViewById(R.id.tv_title)).getText().toString());
        Server.waitFor(() -> ((NewsListFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).adapter.getDataCount() == 2);
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        controller.get().findViewById(R.id.iv_back).performClick();
        assertTrue(controller.get().isFinishing());

        // Without a value extra, the topic screen finishes right after setup.
        assertTrue(Robolectric.buildActivity(NewsTopicActivity.class, new Intent().putExtra("name", "x")).setup().get().isFinishing());

        // The web screen shows the title extra and loads the url extra as given.
        LoginWebActivity web = Robolectric.buildActivity(LoginWebActivity.class,
                new Intent().putExtra("url", "http://www.sample.example/").putExtra("title", "Rules")).setup().get();
        assertEquals("Rules", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://www.sample.example/", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }
}
