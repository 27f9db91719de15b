/*
 * Builds the main screen from two fragments stacked in one container, with a tab strip that shows
 * one of them and hides the other. The fragments are added only on first creation and are found
 * later by their tags.
 */
package com.duowan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.duowan.dwcoc.R;
import com.duowan.view.TabStripView;

/**
 * The start: the news tab and the reply messages tab.
 */
public class MainActivity extends FragmentActivity {
    private static final String[] TAGS = {"news", "messages"};

    private TabStripView tabStripView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // After recreation the fragment manager restores both fragments under their tags, so
        // adding them again would duplicate them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new NewsVideoFragment(), TAGS[0])
                    .add(R.id.fragment_container, ReplyMessageFragment.newInstance(), TAGS[1])
                    .commit();
            // commit alone runs later; running it now lets showTab(0) below find both fragments by
            // tag.
            getSupportFragmentManager().executePendingTransactions();
        }

        tabStripView = (TabStripView) findViewById(R.id.main_tabs);
        tabStripView.setTabs(getResources().getStringArray(R.array.main_tabs));
        tabStripView.setOnSwitchListener(new TabStripView.OnSwitchListener() {
            @Override
            public void onSwitch(int index) {
                showTab(index);
            }
        });
        showTab(0);
    }

    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // TAGS is in tab order, so tab i shows TAGS[i] and every other fragment is hidden.
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TAGS[i]);
            if (i == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
        tabStripView.setSelectedIndex(index);
    }
}
