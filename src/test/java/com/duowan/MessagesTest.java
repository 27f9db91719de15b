/*
 * Checks the reply list for a signed-in user. The user id is read from default preferences, the
 * fragment is hosted with NewsTabTest.host, and five rows are loaded from the Server fixture. Rows
 * are fetched one at a time by scrolling to them. Each row is checked for its text, styled spans
 * and where its link leads.
 */
package com.duowan;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.duowan.api.ApiClient;
import com.duowan.bbs.activity.ThreadActivity;
import com.duowan.bbs.util.TimeUtil;
import com.duowan.dwcoc.R;
import com.duowan.login.LoginWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Test
    public void replyMessagesOfTheSignedInUser() throws Exception {
        Server.start();
        // The stored yyuid decides whose messages the fragment asks for; 10001 matches the user
        // that the fixture has five tips for.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("yyuid", 10001).commit();
        // Hosting the fragment starts its first load, so the wait that follows sees the full page
        // arrive.
        final ReplyMessageFragment fragment = NewsTabTest.host(ReplyMessageFragment.newInstance());
        Server.waitFor(() -> fragment.adapter.getDataCount() == 5);
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);

        // Messages of another type are not this fragment's.
        ApiClient.getMessages(10001, 1, 1);
        Thread.sleep(500);
        Server.waitFor(() -> true);
        assertTrue(NewsTabTest.stateView(fragment).isSuccess());

        MessageFragment.MessageViewHolder tom = holder(list, 0);
        assertEquals("Tom", tom.usernameView.getText().toString());
        assertEquals("3", tom.voteCountView.getText().toString());
        // The seconds value 1500000000 becomes 1500000000000 ms before formatting.
        assertEquals(TimeUtil.formatTime(1500000000000L), tom.timeView.getText().toString());
        Spanned content = (Spanned) tom.contentView.getText();
        // The literal holds two backslashes and an at-sign after "Agreed ". The first span covers
        // positions 7 to 10, which is those three characters, in tab_color. The second span covers
        // "Ann:" in the username colour.
        assertEquals("Agreed \\\\@Ann: nice plan", content.toString());
        ForegroundColorSpan[] spans = content.getSpans(0, content.length(), ForegroundColorSpan.class);
        assertEquals(7, content.getSpanStart(spans[0]));
        assertEquals(10, content.getSpanEnd(spans[0]));
        assertEquals(fragment.getResources().getColor(R.color.tab_color), spans[0].getForegroundColor());
        assertEquals("Ann:", content.subSequence(content.getSpanStart(spans[1]), content.getSpanEnd(spans[1])).toString());
        assertEquals(fragment.getResources().getColor(R.color.news_comment_username_color), spans[1].getForegroundColor());

        Activity activity = fragment.getActivity();
        // Rows lead to different screens: row 0 opens article 101, row 1 opens the web screen with
        // its url and title, row 2 opens thread 5001, row 3 opens the web screen, and row 4 has no
        // link.
        tom.linkView.performClick();
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("101", news.getStringExtra("id"));

        holder(list, 1).linkView.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.sample.example/rules.html", web.getStringExtra("url"));
        assertEquals("Clan war league rules", web.getStringExtra("title"));

        holder(list, 2).linkView.performClick();
        Intent thread = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThreadActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(5001, thread.getIntExtra("tid", 0));

        holder(list, 3).linkView.performClick();
        assertEquals(LoginWebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertEquals(View.GONE, holder(list, 4).linkView.getVisibility());
    }

    /**
     * A row only has a holder once the RecyclerView has laid it out, so the list is scrolled to it
     * and the helper waits before casting.
     */
    private static MessageFragment.MessageViewHolder holder(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        Server.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return (MessageFragment.MessageViewHolder) list.findViewHolderForAdapterPosition(position);
    }
}
