/*
 * Lists reply messages. getMessageType gives MessageFragment the comment type, and the adapter
 * binds each ReplyMessage into a MessageViewHolder. Binding colors each mention in the merged
 * text. When a reply has both a link title and a link, a link row is shown whose click opens a
 * news page, a web page or a thread, depending on the link type.
 */
package com.duowan;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.duowan.api.event.GetMessageEvent;
import com.duowan.bbs.activity.ThreadActivity;
import com.duowan.bbs.util.TimeUtil;
import com.duowan.dwcoc.R;
import com.duowan.login.LoginWebActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Message list for reply messages, the comment type of MessageFragment.
 */
public class ReplyMessageFragment extends MessageFragment {
    public static ReplyMessageFragment newInstance() {
        return new ReplyMessageFragment();
    }

    @Override
    public int getMessageType() {
        return GetMessageEvent.MessageReq.TYPE_COMMENT;
    }

    @Override
    public BaseListAdapter createAdapter() {
        return new ReplyMessageAdapter();
    }

    class ReplyMessageAdapter extends BaseListAdapter<GetMessageEvent.ReplyMessage, MessageFragment.MessageViewHolder> {
        public ReplyMessageAdapter() {
            super(R.layout.item_view_reply_message, MessageFragment.MessageViewHolder.class);
        }

        @Override
        public void bindData(MessageFragment.MessageViewHolder vh, GetMessageEvent.ReplyMessage data, int position) {
            vh.avatarView.setImageURI(data.content.avatar);
            vh.usernameView.setText(data.content.username);
            // The factor of 1000 shows update_time is in seconds while formatTime takes
            // milliseconds; the long literal keeps the product from overflowing, since any int
            // above 2,147,483 would overflow when multiplied by 1000 in int arithmetic.
            vh.timeView.setText(TimeUtil.formatTime(data.update_time * 1000L));
            vh.voteCountView.setText(String.valueOf(data.content.comment_vote));
            SpannableString styledContent = new SpannableString(data.content.contents_merge);
            // The regex matches two literal backslashes, '@', a run of characters without '@' or
            // ':', and then ':'; every match is colored in two parts.
            Matcher matcher = Pattern.compile("\\\\\\\\@([^@:]*):").matcher(styledContent);
            int index = 0;
            while (matcher.find()) {
                index = matcher.start();
                int endIndex = matcher.end();
                // The first 3 characters of a match (both backslashes and '@') take tab_color, and
                // the rest through the colon takes the username color; for a 7-character match at
                // index 10, the spans are 10–13 and 13–17.
                styledContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tab_color))
                        , index, index + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                styledContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.news_comment_username_color))
                        , index + 3, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            vh.contentView.setText(styledContent);

            // The row needs both a title and a link object; otherwise it is hidden, which also
            // clears a link left over from a recycled holder.
            if (TextUtils.isEmpty(data.content_link_title) || data.content_link == null) {
                vh.linkView.setVisibility(View.GONE);
            } else {
                vh.linkView.setVisibility(View.VISIBLE);
                vh.linkView.setText(data.content_link_title);
                // The click listener reads the message back from this tag.
                vh.linkView.setTag(data);
                vh.linkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getTag() != null) {

                            GetMessageEvent.ReplyMessage replyMessage = (GetMessageEvent.ReplyMessage) view.getTag();
                            GetMessageEvent.MessageLink link = replyMessage.content_link;

                            // Type 1 opens the news detail by id, types 2 and 4 open
                            // LoginWebActivity with the link's src and the reply's title, and type
                            // 3 opens a thread with the id parsed as an int; any other type does
                            // nothing.
                            int type = link.type;
                            if (type == 1) {// news
                                NewsDetailActivity.launch(getActivity(), link.id);
                            } else if (type == 2 || type == 4) {//web
                                String uri = link.src;
                                String title = replyMessage.content_link_title;
                                LoginWebActivity.launch(getActivity(), uri, title);
                            } else if (type == 3) {//thread
                                ThreadActivity.launch(getActivity(), Integer.parseInt(link.id));
                            }
                        }
                    }
                });
            }
        }
    }
}
