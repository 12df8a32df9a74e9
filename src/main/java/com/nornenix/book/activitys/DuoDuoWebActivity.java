package com.nornenix.book.activitys;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.book.R;
import com.nornenix.book.activitys.baseInfo.BaseActivity;
import com.dravetix.audiobook.utils.ToastUtils;

/**
 * 内置浏览器：返回、关闭、刷新、标题、进度，网页放在 rlBsContent 中
 */
public class DuoDuoWebActivity extends BaseActivity implements View.OnClickListener {
    private static final String EXTRA_URL = "EXTRA_URL";

    ImageView ivBsBack;
    ImageView ivBsClose;
    ImageView ivBsReLoad;
    TextView tvBsTitle;
    ProgressBar pbBsProcess;
    RelativeLayout rlBsContent;

    private WebView webView;
    private String url;

    public static Intent getIntent(Context context, String url) {
        Intent intent = new Intent(context, DuoDuoWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duoduo_web;
    }

    @Override
    protected void initExtra() {
        url = getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    protected void initListener() {
        ivBsBack.setOnClickListener(this);
        ivBsClose.setOnClickListener(this);
        ivBsReLoad.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        webView = new WebView(this);
        rlBsContent.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 页面内的跳转留在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbBsProcess.setProgress(newProgress);
                pbBsProcess.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                tvBsTitle.setText(title);
            }
        });
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast("网页链接为空，请重试");
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v == ivBsBack) {
            onBackPressed();
        } else if (v == ivBsClose) {
            finish();
        } else if (v == ivBsReLoad) {
            webView.reload();
        }
    }

    @Override
    public void onBackPressed() {
        // 先在网页历史中后退，没有历史才关闭
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            rlBsContent.removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }
}
