/*
 * Loads pages of news for either a channel or a topic tag, taken from the fragment arguments.
 * ApiClient answers with a GetNewsListEvent. Answers for this fragment's own channel and tag
 * become onDataLoaded calls. Rows show title and digest, and a tap hands the item to its url
 * model's clickUrlMode.
 */
package com.duowan;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.duowan.api.ApiClient;
import com.duowan.api.comm.NewsModel;
import com.duowan.api.event.GetNewsListEvent;
import com.duowan.dwcoc.R;

/**
 * Paged news of one channel ("channel_id") or one topic tag ("news_tab").
 */
public class NewsListFragment extends RecyclerViewFragment {
    public static NewsListFragment newInstance(Bundle args) {
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData(int page, boolean isFirstTimeStart) {
        // When news_tab is non-null, ApiClient asks for the tag list and ignores the channel id.
        ApiClient.getNewsList(getArguments().getString("channel_id"), getArguments().getString("news_tab"), page);
    }

    /**
     * Takes only the responses to this list's own channel or tab.
     */
    public void onEventMainThread(GetNewsListEvent event) {
        // TextUtils.equals treats two nulls as equal. Both keys must match, so a channel list and
        // a tag list never take each other's answers.
        if (!TextUtils.equals(event.req.channelId, getArguments().getString("channel_id"))
                || !TextUtils.equals(event.req.newsTab, getArguments().getString("news_tab"))) {
            return;
        }
        GetNewsListEvent.GetNewsListData data = event.isSuccess() ? event.rsp.data : null;
        if (data == null) {
            // A failure passes the requested page as both current and next page, with more still
            // true.
            onDataLoaded(false, null, true, event.req.pageIndex, event.req.pageIndex);
        } else {
            // hasMore is a numeric flag, and 1 means more pages.
            onDataLoaded(true, data.news, data.hasMore == 1, event.req.pageIndex, data.nextPage);
        }
    }

    @Override
    public BaseListAdapter createAdapter() {
        // The row layout and holder class that BaseListAdapter inflates and builds by reflection.
        return new BaseListAdapter<NewsModel, NewsViewHolder>(R.layout.item_view_news, NewsViewHolder.class) {
            @Override
            public void bindData(NewsViewHolder vh, final NewsModel news, int position) {
                vh.titleView.setText(news.title);
                vh.digestView.setText(news.digest);
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        news.url.clickUrlMode(getActivity(), news.articleUrl, news.title);
                    }
                });
            }
        };
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView digestView;

        /**
         * Must stay public and take a View, because BaseListAdapter looks up exactly this
         * constructor.
         */
        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            digestView = (TextView) itemView.findViewById(R.id.tv_digest);
        }
    }
}
