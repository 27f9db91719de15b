/*
 * Shows a tabbed pager of channel lists. After the view is created, it registers on the EventBus
 * and requests channels for getChannelType(). The matching GetChannelEvent fills both the tab
 * strip and the pager adapter, which builds a VideoListFragment per channel when the type is 1 and
 * a NewsListFragment otherwise. The base type here is 0. The tab strip and the pager keep each
 * other's selection in step through their listeners. A LoadDataStateView reports progress and
 * retries by repeating the request, and refreshVideoList reaches the current page through the
 * adapter's position cache.
 */
package com.duowan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.api.ApiClient;
import com.duowan.api.event.GetChannelEvent;
import com.duowan.dwcoc.R;
import com.duowan.view.LoadDataStateView;
import com.duowan.view.ScrollableViewPager;
import com.duowan.view.TabStripView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NewsVideoFragment extends BaseFragment {
    private ScrollableViewPager viewPager;
    private TabStripView tabStripView;
    private View dataView;
    private View searchButton;
    private LoadDataStateView loadDataStateView;

    private ChannelPagerAdapter pagerAdapter;
    /**
     * Last list applied to the tabs and the adapter; each new response is compared with it so an
     * unchanged list does not rebuild tabs and pages.
     */
    private ArrayList<GetChannelEvent.Channel> channels;
    private View titleBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_video, container, false);

        loadDataStateView = (LoadDataStateView) view.findViewById(R.id.load_data_state_view);
        loadDataStateView.setOnRetryListener(new LoadDataStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadChannels();
            }
        });

        // Sets the state view directly, so dataView keeps the visibility from the layout until
        // showState first runs.
        loadDataStateView.setState(1);

        titleBar = view.findViewById(R.id.ll_title_bar);
        dataView = view.findViewById(R.id.data_view);

        searchButton = view.findViewById(R.id.iv_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.launch(getActivity(), 0);
            }
        });

        tabStripView = (TabStripView) view.findViewById(R.id.tab_strip_view);
        tabStripView.setOnSwitchListener(new TabStripView.OnSwitchListener() {
            @Override
            public void onSwitch(int index) {
                viewPager.setCurrentItem(index);
            }
        });

        viewPager = (ScrollableViewPager) view.findViewById(R.id.viewpager);
        // With a limit of 1, only the current page and its neighbours stay instantiated, which
        // bounds what getFragment can return.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabStripView.setSelectedIndex(position);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView means events are only delivered
        // while this view and its children exist.
        EventBus.getDefault().register(this);
        // A new adapter for each view, built on the child fragment manager; its list starts null,
        // so getCount is 0 until setChannels runs.
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        loadChannels();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The pager adapter goes with the view, so the next view takes its channels afresh.
        channels = null;
    }

    private void loadChannels() {
        // Nothing is returned here; the channel list arrives later through onEventMainThread.
        ApiClient.getChannels(getChannelType());
    }

    /**
     * States 1 and 4 hide dataView and states 2 and 3 show it; any other value leaves dataView as
     * it is but is still passed on to the state view.
     */
    private void showState(int status) {
        switch (status) {
            case 1:
                dataView.setVisibility(View.GONE);
                break;
            case 2:
                dataView.setVisibility(View.VISIBLE);
                break;
            case 3:
                dataView.setVisibility(View.VISIBLE);
                break;
            case 4:
                dataView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        loadDataStateView.setState(status);
    }

    public void refreshVideoList() {
        // The cache only holds instantiated pages, so this can be null and the instanceof check
        // skips it; with channel type 0 the pages are NewsListFragment, so nothing is refreshed.
        Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
        if (fragment instanceof VideoListFragment) {
            ((VideoListFragment) fragment).refresh();
        }
    }

    public void setTitleBarVisible(boolean visible) {
        if (visible) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(GetChannelEvent event) {
        // Skips events delivered while the fragment is detached from an activity, since the views
        // must not be touched then.
        if (getActivity() == null) {
            return;
        }

        // Responses for other channel types travel on the same bus, so only those whose request
        // type matches this fragment's are handled.
        if (event.req.type == getChannelType()) {
            if (event.isSuccess()) {
                ArrayList<GetChannelEvent.Channel> newChannels = event.rsp.data.channels;
                // A missing or empty list shows state 3 and leaves any earlier tabs and pages in
                // place.
                if (newChannels == null || newChannels.isEmpty()) {
                    showState(3);
                } else {
                    // ArrayList.equals compares the lists element by element. For example, a first
                    // response A,B sets the tabs to ["A","B"] and creates two pages; a later
                    // identical A,B skips the rebuild and only shows state 2.
                    if (channels == null || channels.isEmpty() || !channels.equals(newChannels)) {
                        channels = newChannels;
                        String[] tabs = new String[channels.size()];
                        for (int i = 0; i < channels.size(); i++) {
                            tabs[i] = channels.get(i).c_name;
                        }
                        tabStripView.setTabs(tabs);
                        pagerAdapter.setChannels(channels);
                    }
                    showState(2);
                }

            } else {
                // A failure changes the display only while the state view is still loading; once
                // channels are shown, a failed request leaves them visible.
                if (loadDataStateView.isLoading()) {
                    showState(4);
                }
            }
        }
    }

    public int getChannelType() {
        return 0;
    }


    /**
     * Tracks the fragments the pager currently holds, keyed by position. instantiateItem records
     * each fragment and destroyItem drops it before the state adapter saves and removes it, so
     * getFragment returns only live pages.
     */
    abstract class FragmentCachePagerAdapter extends FragmentStatePagerAdapter {

        private SparseArray<Fragment> fragments = new SparseArray<Fragment>();

        public FragmentCachePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getFragment(int position) {
            return fragments.get(position);
        }
    }

    class ChannelPagerAdapter extends FragmentCachePagerAdapter {
        private ArrayList<GetChannelEvent.Channel> channels;

        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Channels are set by the time this runs, because getCount stays 0 until setChannels
            // and the pager requests no items before then.
            if (getChannelType() == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("channel_id", channels.get(position).channel_id);
                fragment = VideoListFragment.newInstance(bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("channel_id", channels.get(position).channel_id);
                fragment = NewsListFragment.newInstance(bundle);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return channels == null ? 0 : channels.size();
        }

        /**
         * Replaces the list and tells the pager to query getCount again and create any pages it
         * does not yet have.
         */
        public void setChannels(ArrayList<GetChannelEvent.Channel> channels) {
            this.channels = channels;
            notifyDataSetChanged();
        }
    }
}
