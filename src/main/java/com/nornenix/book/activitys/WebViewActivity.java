/*
 * Opens a link passed in the EXTRA_URL extra in a WebView with its own title bar. initExtra stores
 * the link, and initData, which relies on it, sets up the WebView and loads it, or shows a toast
 * and stops when the link is empty. Back presses step through the WebView history before closing
 * the screen, and onDestroy destroys the WebView.
 */
package com.nornenix.book.activitys;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nornenix.book.R;
import com.nornenix.book.activitys.baseInfo.BaseActivity;
import com.nornenix.book.utils.UtilityException;
import com.nornenix.book.widget.LollipopFixedWebView;
import com.nornenix.book.widget.MyAppTitle;
import com.dravetix.audiobook.utils.ToastUtils;

public class WebViewActivity extends BaseActivity {

    /**
     * Stays null if the extra is absent. initData treats null and empty alike.
     */
    private String url = null;

    public static final String EXTRA_URL = "EXTRA_URL";

    private LollipopFixedWebView webView;

    public static void startIntent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected boolean isShowAd() {
        return true;
    }

    @Override
    protected void initExtra() {
        if (getIntent() != null) {
            url = getIntent().getStringExtra(EXTRA_URL);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        setCenterTitle("站外搜书");
        // Returning here leaves webView null, which is why onBackPressed and onDestroy check it
        // before use.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast("网页链接为空，请重试");
            return;
        }
        webView = findViewById(R.id.webView);
        // The client decides which navigations inside the page may load.
        webView.setWebViewClient(mWebViewClient);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        // Password saving and file access are turned off, while script, DOM storage and database
        // storage stay on for ordinary pages.
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        // Removes these names in case the WebView exposes them, so the loaded page cannot call
        // interfaces under those names.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.loadUrl(url);
    }

    private void setCenterTitle(String title) {
        initMyAppTitle(title);
    }

    /**
     * Same title-bar setup as in ProtocolActivity, except that the back button calls finish
     * directly. That skips the WebView history step in onBackPressed.
     */
    @Override
    public void initMyAppTitle(String title) {
        try {
            MyAppTitle myAppTitle = findViewById(R.id.myAppTitle);
            if (myAppTitle == null) {
                return;
            }
            myAppTitle.initViewsVisible(true, true, false, false);
            myAppTitle.setAppTitle(title);
            myAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            UtilityException.catchException(e);
        }
    }

    // Only http(s) links load in the WebView; other schemes are swallowed
    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (url == null) return false;
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                return true;
            }
            return false;
        }
    };

    @Override
    public void onBackPressed() {
        // Goes back one page while there is history, so the screen closes only from the first
        // page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroying releases the WebView's resources before the activity itself is torn down.
            webView.destroy();
        }
        super.onDestroy();
    }
}
