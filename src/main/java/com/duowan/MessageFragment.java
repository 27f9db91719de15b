/*
 * Loads pages of messages for the stored user and one message type that each subclass gives.
 * loadData asks ApiClient. The answer comes back as a GetMessageEvent and is turned into an
 * onDataLoaded call with the success flag, items, more flag and page numbers.
 */
package com.duowan;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.duowan.api.ApiClient;
import com.duowan.api.event.GetMessageEvent;
import com.duowan.dwcoc.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Paged messages of one type for the signed-in user, whose id the sign-in keeps under "yyuid" in
 * the default preferences.
 */
public abstract class MessageFragment extends RecyclerViewFragment {

    public abstract int getMessageType();

    @Override
    public void loadData(int page, boolean isFirstTimeStart) {
        // Falls back to 0 when no id has been stored.
        long yyuid = PreferenceManager.getDefaultSharedPreferences(getActivity()).getLong("yyuid", 0);
        ApiClient.getMessages(yyuid, getMessageType(), page);
    }

    /**
     * Takes only the responses for this fragment's message type.
     */
    public void onEventMainThread(GetMessageEvent event) {
        // Answers for all message types arrive as the same event type, so this skips the answers
        // meant for other types.
        if (event.req.type != getMessageType()) {
            return;
        }
        // A failed event, or a successful one without data, counts as a failure.
        GetMessageEvent.MessageData data = event.isSuccess() ? event.rsp.data : null;
        if (data == null) {
            // On failure the requested page is passed as both current and next page, with more
            // still true. For example, a failed page 2 passes 2 and 2.
            onDataLoaded(false, null, true, event.req.pageIndex, event.req.pageIndex);
        } else {
            // The server sends hasMore as a number, and 1 means more pages.
            onDataLoaded(true, data.tip, data.hasMore == 1, event.req.pageIndex, data.nextPage);
        }
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatarView;
        public TextView usernameView;
        public TextView timeView;
        public TextView voteCountView;
        public TextView contentView;
        public TextView linkView;

        /**
         * Public View constructor, as BaseListAdapter's reflection needs.
         */
        public MessageViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_avatar);
            usernameView = (TextView) itemView.findViewById(R.id.tv_username);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            voteCountView = (TextView) itemView.findViewById(R.id.tv_vote_count);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            linkView = (TextView) itemView.findViewById(R.id.tv_link);
        }
    }
}
