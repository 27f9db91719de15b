/*
 * Tests the news and video tab under Robolectric with the Server fixture. It covers the whole main
 * screen, how the channel fragment handles failed, empty and video channel types, and how a news
 * list pages, fails and refreshes. The static helpers host and stateView are shared with
 * MessagesTest. The page helper reaches the current pager fragment through the pager's caching
 * adapter.
 */
package com.duowan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.api.ApiClient;
import com.duowan.dwcoc.R;
import com.duowan.view.LoadDataStateView;
import com.duowan.view.ScrollableViewPager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
    @Before
    public void setUp() throws Exception {
        Server.start();
    }

    /**
     * The start: prints the channel tabs and the first channel's rows as the screen shows them,
     * then follows tabs, pages, the search button and the messages tab.
     */
    @Test
    public void start() throws Exception {
        // MainActivity adds its tabs as fragments tagged "news" and "messages".
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final NewsVideoFragment news = (NewsVideoFragment) activity.getSupportFragmentManager().findFragmentByTag("news");
        // The pager has no adapter until the channels load, so the wait checks for a page before
        // reading its row count.
        Server.waitFor(() -> page(news) != null && page(news).adapter.getDataCount() > 0);
        ViewGroup tabs = (ViewGroup) news.getView().findViewById(R.id.tab_strip_view);
        List<String> rows = new ArrayList<String>();
        RecyclerView list = (RecyclerView) page(news).getView().findViewById(R.id.recycler_view);
        // Only laid-out rows are children of the RecyclerView, so the list holds the titles that
        // are actually on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        List<String> tabTitles = new ArrayList<String>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabTitles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        // The printed tabs and rows are for reading the run's output; the asserts below are what
        // checks them.
        System.out.println("Tabs: " + tabTitles);
        System.out.println("Rows: " + rows);
        assertEquals("[Headlines, Guides, Events]", tabTitles.toString());
        assertEquals("Town hall 12 arrives", rows.get(0));

        ScrollableViewPager pager = (ScrollableViewPager) news.getView().findViewById(R.id.viewpager);
        // Tapping the third tab moves the pager to the page for channel "3".
        tabs.getChildAt(2).performClick();
        assertEquals("3", page(news).getArguments().getString("channel_id"));
        // Moving the pager also moves the highlight: tab 1 takes tab_color, and tab 2 no longer
        // has it.
        pager.setCurrentItem(1);
        int tabColor = activity.getResources().getColor(R.color.tab_color);
        assertEquals(tabColor, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertFalse(tabColor == ((TextView) tabs.getChildAt(2)).getCurrentTextColor());

        // Hiding the title bar sets it to GONE, and the search icon still opens the search screen.
        news.setTitleBarVisible(false);
        assertEquals(View.GONE, news.getView().findViewById(R.id.ll_title_bar).getVisibility());
        news.getView().findViewById(R.id.iv_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((ViewGroup) activity.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
        // Switching bottom tabs is a fragment transaction, so it is run before checking which
        // fragment is hidden.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(news.isHidden());
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("messages").isHidden());
    }

    /**
     * A failed first load shows the error state and retry loads again, also after the view is
     * recreated; a type without channels shows the empty state; video channels get video lists
     * that refreshVideoList reloads.
     */
    @Test
    public void channelStates() throws Exception {
        // With the server unreachable, the first load ends neither loading nor successful, which
        // is the error state.
        Server.unreachable();
        NewsVideoFragment news = host(new NewsVideoFragment());
        Server.waitFor(() -> !stateView(news).isLoading());
        assertFalse(stateView(news).isSuccess());
        Server.reachable();
        ((ViewGroup) stateView(news)).getChildAt(2).performClick();
        // Child 2 of the state view is the retry button, after the loading and empty views, so
        // tapping it goes back to loading and this time succeeds.
        Server.waitFor(() -> stateView(news).isSuccess());
        // A recreated view shows the same channels again.
        news.getFragmentManager().beginTransaction().detach(news).commit();
        news.getFragmentManager().executePendingTransactions();
        news.getFragmentManager().beginTransaction().attach(news).commit();
        news.getFragmentManager().executePendingTransactions();
        Server.waitFor(() -> stateView(news).isSuccess());
        assertEquals(3, ((ViewGroup) news.getView().findViewById(R.id.tab_strip_view)).getChildCount());

        // Type 5 has no channels, so loading ends without success, which is the empty state.
        NewsVideoFragment empty = host(new NewsVideoFragment() {
            @Override
            public int getChannelType() {
                return 5;
            }
        });
        Server.waitFor(() -> !stateView(empty).isLoading());
        assertFalse(stateView(empty).isSuccess());

        // Type 1 channels are videos, so the current page is a VideoListFragment with one item.
        final NewsVideoFragment videos = host(new NewsVideoFragment() {
            @Override
            public int getChannelType() {
                return 1;
            }
        });
        Server.waitFor(() -> page(videos) != null && page(videos).adapter.getDataCount() == 1);
        assertTrue(page(videos) instanceof VideoListFragment);
        // refreshVideoList clears the list at once, so the count reads 0 before the reload brings
        // back one item.
        videos.refreshVideoList();
        assertEquals(0, page(videos).adapter.getDataCount());
        Server.waitFor(() -> page(videos).adapter.getDataCount() == 1);
    }

    /**
     * An empty channel; first page, a failed load-more that keeps the page number, load more up to
     * the last page, and pull-to-refresh back to page 1.
     */
    @Test
    public void newsListPaging() throws Exception {
        // Channel "3" has no news, so the list ends in the empty state.
        Bundle emptyArgs = new Bundle();
        emptyArgs.putString("channel_id", "3");
        NewsListFragment empty = host(NewsListFragment.newInstance(emptyArgs));
        Server.waitFor(() -> !stateView(empty).isLoading());
        assertFalse(stateView(empty).isSuccess());

        Bundle args = new Bundle();
        args.putString("channel_id", "1");
        final NewsListFragment list = host(NewsListFragment.newInstance(args));
        Server.waitFor(() -> list.adapter.getDataCount() == 5);
        RecyclerView recyclerView = (RecyclerView) list.getView().findViewById(R.id.recycler_view);

        // Debug mode is on so the failed load-more can be seen in the log; the second entry starts
        // with "failure". The footer text is then cleared, and the page number is kept for the
        // next attempt.
        Server.unreachable();
        ApiClient.setDebugMode(true);
        scrollToEnd(recyclerView);
        Server.waitFor(() -> ShadowLog.getLogsForTag("ApiClient").get(1).msg.startsWith("failure"));
        ApiClient.setDebugMode(false);
        Server.waitFor(() -> footer(recyclerView).isEmpty());

        // Once the server is reachable again, the same load-more adds page 2's two items to the
        // five, for 7 in all. The next scroll shows the end footer because hasMore is 0.
        Server.reachable();
        scrollToEnd(recyclerView);
        Server.waitFor(() -> list.adapter.getDataCount() == 7);
        scrollToEnd(recyclerView);
        assertEquals("No more data", footer(recyclerView));

        // Pull-to-refresh goes last: its header animation runs on until the layout is back at rest.
        PtrFrameLayout refreshLayout = (PtrFrameLayout) list.getView().findViewById(R.id.ptr_frame_layout);
        // autoRefresh reloads page 1, which replaces the seven rows with five. The wait also
        // requires the layout to settle with the list back at the top.
        refreshLayout.autoRefresh();
        Server.waitFor(() -> list.adapter.getDataCount() == 5 && !refreshLayout.isRefreshing() && recyclerView.getTop() == 0);
    }

    /**
     * Adds the fragment to a bare activity's content view and runs the transaction, so the
     * fragment's view exists when this returns.
     */
    static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    static LoadDataStateView stateView(Fragment fragment) {
        return (LoadDataStateView) fragment.getView().findViewById(R.id.load_data_state_view);
    }

    /**
     * Scrolls by 10000 px, far enough to reach the end of a short list, then waits for the scroll
     * to stop so any load-more has started.
     */
    private static void scrollToEnd(RecyclerView recyclerView) throws Exception {
        recyclerView.smoothScrollBy(0, 10000);
        Server.waitFor(() -> recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * Reads the text of the last adapter position, which is the footer row; that row must be laid
     * out on screen when this is called.
     */
    private static String footer(RecyclerView recyclerView) {
        View footer = recyclerView.getLayoutManager().findViewByPosition(recyclerView.getAdapter().getItemCount() - 1);
        return ((TextView) footer.findViewById(R.id.tv_footer)).getText().toString();
    }

    /**
     * Returns null until the pager has an adapter; after that, returns the cached fragment for the
     * current item.
     */
    private static NewsListFragment page(NewsVideoFragment news) {
        ScrollableViewPager pager = (ScrollableViewPager) news.getView().findViewById(R.id.viewpager);
        return pager.getAdapter() == null ? null
                : (NewsListFragment) ((NewsVideoFragment.FragmentCachePagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem());
    }
}
