package com.duowan;

import android.os.Bundle;

/**
 * List page of a video channel (channel type 1); refresh() loads it again from the first page.
 */
public class VideoListFragment extends NewsListFragment {
    public static VideoListFragment newInstance(Bundle args) {
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Makes reload() available to callers outside the fragment.
     */
    public void refresh() {
        reload();
    }
}
