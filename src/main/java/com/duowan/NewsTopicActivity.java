/*
 * Shows the news list for a single topic. launch puts a title and a topic value into the intent.
 * On a fresh start, onCreate shows the title and hosts a NewsListFragment built with the value
 * under "news_tab". After the activity is recreated, the fragment manager has already restored the
 * fragment, so onCreate only looks it up again.
 */
package com.duowan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.duowan.dwcoc.R;
import com.duowan.react.ReactActivity;

public class NewsTopicActivity extends ReactActivity {

    private NewsListFragment listFragment;

    /**
     * The "name" and "value" keys written here are the ones onCreate reads, so renaming a key on
     * one side only leaves the title blank or closes the screen.
     */
    public static void launch(Context context, String topicTitle, String topicValue) {
        Intent intent = new Intent(context, NewsTopicActivity.class);
        intent.putExtra("name", topicTitle);
        intent.putExtra("value", topicValue);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_topic);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra("name"));


        // With saved state, the fragment manager has already put the list back into
        // fragment_container; adding another here would stack a second list on top.
        if (savedInstanceState != null) {
            listFragment = (NewsListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container);
        } else {
            // Without a "value" extra there is nothing to list, so the activity closes before any
            // fragment is added.
            if (getIntent() == null || !getIntent().hasExtra("value")) {
                finish();
                return;
            }

            Bundle args = new Bundle();
            args.putString("news_tab", getIntent().getStringExtra("value"));

            listFragment = NewsListFragment.newInstance(args);
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().add(R.id.fragment_container, listFragment).commit();
        }
    }
}
