/*
 * Opens a web page under a title bar. launch puts the url and title into the intent, and onCreate
 * reads them back to set the title and load the page. The back arrow acts like the back key.
 */
package com.duowan.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.duowan.dwcoc.R;

/**
 * Web page under a title bar.
 */
public class LoginWebActivity extends Activity {
    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, LoginWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.web_view);
        // With a plain WebViewClient set, tapped links load inside this WebView instead of going
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
