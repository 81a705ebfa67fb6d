/*
 * Opens a page in a WebView with JavaScript and DOM storage turned on. BaseActivity.onCreate
 * drives the setup: initView finds the views and shows the bar when asked, initData loads the URL,
 * and initListener wires the back arrow and copies each page title into the bar. The back key
 * walks the WebView's history before leaving the screen, and onDestroy releases the WebView.
 */
package com.obnolio.xiaoyimam.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.base.activity.BaseActivity;
import com.obnolio.xiaoyimam.topbar.MultipleTopBar;

/**
 * Shows the page of the extra "tag_url"; with "isTitleBar" true a top bar with a back arrow and
 * the page title sits above it. Links open in the same view; back steps through its history.
 */
public class WebViewActivity extends BaseActivity {
    private MultipleTopBar mTopBar;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBar = findViewById(R.id.top_bar);
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A WebViewClient makes link clicks load in this WebView instead of handing them to a
        // browser app.
        mWebView.setWebViewClient(new WebViewClient());
        if (getIntent().getBooleanExtra("isTitleBar", false)) {
            mTopBar.setVisibility(View.VISIBLE);
            // The bar and arrow are only made visible here; without the flag they keep whatever
            // visibility the layout gives them.
            mTopBar.getLeftView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        String url = getIntent().getStringExtra("tag_url");
        // With no URL extra, the view stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        mTopBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title is written even when the bar is not visible.
                mTopBar.getTitleView().setText(title);
            }
        });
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
    protected void onDestroy() {
        // Frees the WebView's resources; the view must not be used after this call.
        mWebView.destroy();
        super.onDestroy();
    }
}
