/*
 * Shows one article, whose id comes in the intent. onCreate registers on EventBus and asks
 * ApiClient for the detail. The answer arrives in onEventMainThread, which sets the title, loads
 * the HTML into the WebView, collects every image URL in the content, and adds one tappable tag
 * per link that opens NewsTopicActivity. Links tapped in the page go to UrlRouter with the
 * collected image list.
 */
package com.duowan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.api.ApiClient;
import com.duowan.api.event.GetNewsDetailEvent;
import com.duowan.dwcoc.R;
import com.duowan.helper.UrlRouter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Article screen: title, content and one link per tag of the article.
 */
public class NewsDetailActivity extends Activity {
    /**
     * Group 1 is the src value of an img tag; for <img class="a" src="x.jpg"> it is x.jpg.
     */
    private static final Pattern imagePattern = Pattern.compile("<img[^>]+src=\"([^\"]+)\"");

    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private TextView titleView;
    private LinearLayout tagsView;
    private WebView webView;
    /**
     * Filled when the article arrives. The router is handed this same list, so taps after loading
     * see every image.
     */
    private final ArrayList<String> images = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleView = (TextView) findViewById(R.id.tv_title);
        tagsView = (LinearLayout) findViewById(R.id.ll_tags);
        webView = (WebView) findViewById(R.id.web_view);
        // Links in the content open the app's own screens where the router knows them.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A true result tells the WebView not to load the URL itself.
                return UrlRouter.route(NewsDetailActivity.this, images, url);
            }
        });

        // Registers before the request is sent, so the answer cannot arrive before this screen
        // listens.
        EventBus.getDefault().register(this);
        ApiClient.getNewsDetail(getIntent().getStringExtra("id"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering lets the bus drop its reference to the finished screen.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(GetNewsDetailEvent event) {
        // Answers for other article ids are ignored, and so are failed answers; the screen then
        // stays empty.
        if (!event.isSuccess() || !event.req.mArticleId.equals(getIntent().getStringExtra("id"))) {
            return;
        }
        GetNewsDetailEvent.DetailInfo article = event.rsp.data.article;
        titleView.setText(article.title);
        Matcher matcher = imagePattern.matcher(article.content);
        while (matcher.find()) {
            images.add(matcher.group(1));
        }
        // Relative links and images in the content resolve against the article's own URL.
        webView.loadDataWithBaseURL(article.url, article.content, "text/html", "utf-8", null);

        for (final GetNewsDetailEvent.Link link : event.rsp.data.link) {
            TextView tagView = new TextView(this);
            tagView.setText(link.tagName);
            tagView.setTextColor(getResources().getColor(R.color.tab_color));
            // setPadding takes pixels, not dp.
            tagView.setPadding(16, 8, 16, 8);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsTopicActivity.launch(NewsDetailActivity.this, link.tagName, link.tagValue);
                }
            });
            tagsView.addView(tagView);
        }
    }
}
