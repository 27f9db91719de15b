package com.duowan;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.dwcoc.R;
import com.duowan.view.ScrollableViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
    @Before
    public void setUp() throws Exception {
        Server.start();
    }

    /**
     * The start: prints the channel tabs and the first channel's rows as the screen shows them.
     */
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final NewsVideoFragment news = (NewsVideoFragment) activity.getSupportFragmentManager().findFragmentByTag("news");
        Server.waitFor(() -> page(news, 0) != null && page(news, 0).adapter.getDataCount() > 0);
        List<String> tabs = texts((ViewGroup) news.getView().findViewById(R.id.tab_strip_view));
        RecyclerView list = (RecyclerView) page(news, 0).getView().findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                rows.add(title.getText().toString());
            }
        }
        System.out.println("Tabs: " + tabs);
        System.out.println("Rows: " + rows);
        assertEquals("[Headlines, Guides, Events]", tabs.toString());
    }

    static NewsListFragment page(NewsVideoFragment news, int position) {
        ScrollableViewPager pager = (ScrollableViewPager) news.getView().findViewById(R.id.viewpager);
        if (pager.getAdapter() == null || pager.getAdapter().getCount() <= position) {
            return null;
        }
        for (Fragment fragment : news.getChildFragmentManager().getFragments()) {
            if (fragment != null && String.valueOf(position + 1).equals(fragment.getArguments().getString("channel_id"))) {
                return (NewsListFragment) fragment;
            }
        }
        return null;
    }

    static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
