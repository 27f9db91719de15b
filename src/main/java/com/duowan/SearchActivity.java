/*
 * Hosts a search screen with a text field and buttons above an AppReactFragment named "Search".
 * Each submit hides the keyboard and passes the field text, along with the search type from the
 * launch intent, to that fragment as new launch options. The back and search buttons share one
 * click handler. setSearchHint and applyKeyword let outside code set the hint, or fill in a
 * keyword and submit it.
 */
package com.duowan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.dwcoc.R;
import com.duowan.react.ReactActivity;

public class SearchActivity extends ReactActivity implements View.OnClickListener {
    public static void launch(Context context, int searchType) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("searchType", searchType);
        context.startActivity(intent);
    }

    /**
     * Read from the intent with a default of 0, and sent unchanged with every submit.
     */
    private int searchType;
    /**
     * Holds the last hint, so it can be put back when the field is cleared.
     */
    private String keyword;
    private EditText searchInput;
    private AppReactFragment reactFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_search);

        searchType = getIntent().getIntExtra("searchType", 0);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);

        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field submits an empty keyword right away and then restores the
                // stored hint; edits that leave text in the field do nothing here.
                if (TextUtils.isEmpty(searchInput.getText().toString())) {
                    submitSearch();
                    setSearchHint(keyword);
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action submits; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });

        // After recreation the restored fragment is only looked up; reactFragment must be set here
        // because every submit uses it.
        if (savedInstanceState != null) {
            reactFragment = (AppReactFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container);

        } else {
            reactFragment = AppReactFragment.newInstance("Search", null);
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().add(R.id.fragment_container, reactFragment).commit();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_search:
                submitSearch();
                break;
            default:
                break;
        }
    }

    public void setSearchHint(String hint) {
        keyword = hint;
        searchInput.setHint(hint);
    }

    /**
     * setText also fires the watcher above, which acts only on empty text; the cursor then moves
     * to the end and the keyword is submitted.
     */
    public void applyKeyword(String keyword) {
        searchInput.setText(keyword);
        searchInput.setSelection(searchInput.length());
        submitSearch();
    }

    private void hideKeyboard() {
        View focusView = this.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    private void submitSearch() {
        String text = searchInput.getText().toString();
        hideKeyboard();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", text);
        bundle.putInt("searchType", searchType);
        // The text is sent as it is, so an empty field is also passed to the fragment.
        reactFragment.onNewLaunchOptions(bundle);

    }
}
