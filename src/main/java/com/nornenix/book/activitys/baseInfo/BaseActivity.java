/*
 * Common parent of the app's screens. It stores the activity as context, sets the subclass layout,
 * binds views, and adds a banner when isShowAd is true. The order of the steps lets later hooks
 * use what earlier ones set up: initListener usually creates adapters that initData attaches. It
 * also holds one lazily made progress dialog that is closed, with the banner, in onDestroy.
 */
package com.nornenix.book.activitys.baseInfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.nornenix.book.R;
import com.nornenix.book.widget.MyAppTitle;
import com.yingyongduoduo.ad.ADControl;

/**
 * Base screen: sets the layout, binds the views, then runs initExtra, initListener and initData in
 * that order. Screens that return true from isShowAd get a banner in adLinearLayout.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;
    private ProgressDialog statusTip;
    private ADControl adControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that lambdas and hooks in subclasses can use context.
        context = this;
        setContentView(getLayoutId());
        // Binding must follow setContentView, since the views exist only after the layout is
        // inflated.
        ButterKnife.bind(this);
        if (isShowAd()) {
            adControl = new ADControl();
            // A layout that returns true from isShowAd must contain a view with id adLinearLayout.
            adControl.addAd(findViewById(R.id.adLinearLayout), this);
        }
        // Subclasses depend on this order; for example initData attaches adapters that
        // initListener created.
        initExtra();
        initListener();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initExtra();

    protected abstract void initListener();

    protected abstract void initData();

    protected boolean isShowAd() {
        return false;
    }

    /**
     * Sets the title of the layout's myAppTitle bar, if it has one; its back button acts as back.
     */
    public void initMyAppTitle(String title) {
        MyAppTitle myAppTitle = findViewById(R.id.myAppTitle);
        if (myAppTitle == null) {
            return;
        }
        myAppTitle.initViewsVisible(true, true, false, false);
        myAppTitle.setAppTitle(title);
        myAppTitle.setOnLeftButtonClickListener(v -> onBackPressed());
    }

    /**
     * The progress dialog of this screen (never null).
     */
    public ProgressDialog getStatusTip() {
        // Made on first use and reused afterwards, so all showProgress calls share one dialog.
        if (statusTip == null) {
            statusTip = new ProgressDialog(this);
        }
        return statusTip;
    }

    public void showProgress() {
        // No title, the default loading message, and cancelable by the user.
        showProgress(null, "正在加载...", true);
    }

    public void showProgress(String title, String msg, boolean cancelable) {
        ProgressDialog dialog = getStatusTip();
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void hideProgress() {
        // Safe to call before any dialog exists or after it was dismissed; it then does nothing.
        if (statusTip != null && statusTip.isShowing()) {
            statusTip.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, so it does not outlive the
        // activity.
        hideProgress();
        if (adControl != null) {
            // adControl exists only when isShowAd was true in onCreate.
            adControl.destroy();
        }
        super.onDestroy();
    }
}
