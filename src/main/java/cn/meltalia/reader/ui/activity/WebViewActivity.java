/*
 * Loads a single URL passed in by start into a WebView. readArguments takes the title and URL,
 * initView sets the bar title and the client, and loadData loads the page.
 */
package cn.meltalia.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.ui.base.BaseActivity;

/**
 * Shows one web page, its title in the bar. Links open in the same view; back goes back a page
 * before it leaves.
 */
public class WebViewActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_URL = "extra_url";

    @BindView(R.id.web_view)
    protected WebView mWebView;

    private String mTitle;
    private String mUrl;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Both values come from arguments, which must carry the extras put by start; a missing key
        // gives null.
        mTitle = arguments.getString(EXTRA_TITLE);
        mUrl = arguments.getString(EXTRA_URL);
    }

    @Override
    protected void initView() {
        super.initView();
        getSupportActionBar().setTitle(mTitle);
        // A plain WebViewClient makes link clicks load inside this view instead of handing the URL
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void loadData() {
        super.loadData();
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }
}
