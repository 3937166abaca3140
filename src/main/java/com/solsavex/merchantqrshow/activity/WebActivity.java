/*
 * Shows one web page inside the app under a title bar, with the title and either raw HTML or a URL
 * taken from the launching Intent. Each static starter puts the title plus one content extra into
 * the Intent. onCreate reads them back with the same keys and prefers HTML when it is present.
 */
package com.solsavex.merchantqrshow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.base.BaseActivity;

/**
 * A title bar and a WebView showing a page by URL, or a piece of HTML.
 */
public class WebActivity extends BaseActivity {

    /**
     * The starters and onCreate share these extra keys; renaming one side alone leaves the screen
     * untitled or empty.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_HTML = "html";

    public static void start(Context context, String title, String url) {
        context.startActivity(new Intent(context, WebActivity.class)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_URL, url));
    }

    /**
     * Sets only the HTML extra, so onCreate takes the HTML branch and never reads a URL.
     */
    public static void startActionWithHtml(Context context, String title, String html) {
        context.startActivity(new Intent(context, WebActivity.class)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_HTML, html));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.tb_tv_titile)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        // Without a WebViewClient, links and redirects would be handed to an outside browser
        // instead of loading in this view.
        webView.setWebViewClient(new WebViewClient());
        String html = getIntent().getStringExtra(EXTRA_HTML);
        if (html != null) {
            // With a null base URL the page has no real origin, so relative links and resources
            // inside the HTML do not resolve.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        }
    }
}
