/*
 * Shows the account screen: the app icon, a login label, a VIP status line, and rows that open
 * feedback, reading history, downloads, the two protocol pages and the about page. The login
 * label, the VIP line and the visibility of the delete and exit rows are set only in
 * initLoginInfo, from CacheUtils. That method runs from initData, after logout or account
 * deletion, and when a LoginEvent or a successful PayResultEvent arrives on the EventBus.
 * Registration happens in initListener and unregistration in onDestroy, so these two calls must
 * stay paired. Deleting the account takes a confirm dialog, then a password dialog, then a request
 * whose success also logs out locally.
 */
package com.nornenix.book.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nornenix.book.R;
import com.nornenix.book.activitys.baseInfo.BaseActivity;
import com.nornenix.book.utils.dialogFragment.DialogInputPassword;
import com.nornenix.book.utils.dialogFragment.DialogTextViewBuilder;
import com.nornenix.book.utils.rxjava.RequestListener;
import com.nornenix.book.utils.rxjava.RetrofitUtils;
import com.nornenix.book.utils.rxjava.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrui.libraries.util.LibUtility;
import com.renrui.libraries.util.UtilitySecurityListener;
import com.xxoo.net.net.ApiResponse;
import com.xxoo.net.net.CacheUtils;
import com.xxoo.net.net.common.dto.DeleteUserBySelfDto;
import com.xxoo.net.net.event.LoginEvent;
import com.xxoo.net.net.event.PayResultEvent;
import com.xxoo.net.net.util.PublicUtil;
import com.yingyongduoduo.ad.interfaceimpl.GlideRoundTransform;
import com.dravetix.audiobook.activity.DownloadActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.llFeedback)
    protected LinearLayout llFeedback;
    @BindView(R.id.llHistory)
    protected LinearLayout llHistory;
    @BindView(R.id.llDownload)
    protected LinearLayout llDownload;
    @BindView(R.id.llUserAgreement)
    protected LinearLayout llUserAgreement;
    @BindView(R.id.llPrivacy)
    protected LinearLayout llPrivacy;
    @BindView(R.id.llAbout)
    protected LinearLayout llAbout;

    @BindView(R.id.ivIcon)
    protected ImageView ivIcon;
    @BindView(R.id.tvUsername)
    protected TextView tvUsername;
    @BindView(R.id.tvStatus)
    protected TextView tvStatus;
    /**
     * This row and llExit are shown only while logged in; see initLoginInfo.
     */
    @BindView(R.id.llDeleteAccount)
    protected LinearLayout llDeleteAccount;
    @BindView(R.id.llExit)
    protected LinearLayout llExit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me;
    }

    @Override
    protected void initData() {
        initLoginInfo();
    }

    @Override
    protected void initExtra() {
        // Zero is not a valid Android resource id, so in that case the load is skipped and ivIcon
        // keeps whatever the layout gives it.
        int iconDrawable = PublicUtil.getIconDrawable(this);
        if (iconDrawable != 0) {
            // DiskCacheStrategy.ALL tells Glide to cache both the source image and the rounded
            // result.
            RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideRoundTransform(10));
            Glide.with(this).load(iconDrawable).apply(options).into(ivIcon);
        }
    }

    @Override
    protected void initListener() {
        // greenrobot EventBus rejects a second register of the same subscriber, so this method
        // must run only once per instance.
        EventBus.getDefault().register(this);
        // Every row and tvUsername go through the same onClick below, which dispatches on the view
        // id.
        UtilitySecurityListener.setOnClickListener(llFeedback, this);
        UtilitySecurityListener.setOnClickListener(llHistory, this);
        UtilitySecurityListener.setOnClickListener(llDownload, this);
        UtilitySecurityListener.setOnClickListener(llUserAgreement, this);
        UtilitySecurityListener.setOnClickListener(llPrivacy, this);
        UtilitySecurityListener.setOnClickListener(llAbout, this);
        UtilitySecurityListener.setOnClickListener(tvUsername, this);
        UtilitySecurityListener.setOnClickListener(llDeleteAccount, this);
        UtilitySecurityListener.setOnClickListener(llExit, this);
    }

    @Override
    public void onBackPressed() {
        // When this activity is embedded in a MainActivity parent, Back goes to the parent.
        // Otherwise the default handling finishes this screen.
        if (getParent() instanceof MainActivity) {
            getParent().onBackPressed();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // A click is dropped when isFastDoubleClick returns true or while the status tip is
        // showing, so a second screen or dialog cannot open over the first.
        if (LibUtility.isFastDoubleClick()) {
            return;
        }
        if (getStatusTip().isShowing()) {
            return;
        }
        switch (view.getId()) {
            case R.id.llFeedback:
                startActivity(DuoDuoFeedBackActivity.getIntentByLarkBook(this, ""));
                break;
            case R.id.llHistory:
                startActivity(DuoDuoReadHistoryListActivity.getIntent(this));
                break;
            case R.id.llDownload:
                DownloadActivity.startMe(context);
                break;
            case R.id.llUserAgreement:
                ProtocolActivity.startIntent(this, ProtocolActivity.USER_AGREEMENT);
                break;
            case R.id.llPrivacy:
                ProtocolActivity.startIntent(this, ProtocolActivity.PROTOCOL);
                break;
            case R.id.llAbout:
                startActivity(DuoDuoAboutMeActivity.getIntent(this));
                break;
            case R.id.tvUsername:
                // A tap on the name opens LoginActivity only when logged out. For a logged-in user
                // it does nothing.
                if (!CacheUtils.isLogin()) {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.llDeleteAccount:
                // oneClick opens DialogInputPassword, which hands the entered password and itself
                // to requestApi. That dialog is dismissed only when the request succeeds.
                new DialogTextViewBuilder.Builder(context, "注销账号提示",
                    "注销账号后，该账号的所有信息将被永久删除，所有数据不再保存且不能恢复，请您谨慎操作！",
                    "确定注销")
                    .twoButton("取消注销")
                    .listener(new DialogTextViewBuilder.ListenerRealize() {
                        @Override
                        public void oneClick() {
                            super.oneClick();
                            new DialogInputPassword(context)
                                .setListener((password, dialog) -> requestApi(password, dialog))
                                .show();
                        }
                    })
                    .build(false);
                break;
            case R.id.llExit:
                // Confirming only clears the local login through exitApp. No request is sent.
                new DialogTextViewBuilder.Builder(context, "退出提示", "是否退出登录账号？", "是")
                    .twoButton("否")
                    .listener(new DialogTextViewBuilder.ListenerRealize() {
                        @Override
                        public void oneClick() {
                            exitApp();
                        }
                    })
                    .build(false);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the password in a DeleteUserBySelfDto. Only onSuccess is handled here: it toasts,
     * closes the password dialog, then runs exitApp so the screen shows the logged-out state.
     */
    private void requestApi(String password, DialogInputPassword dialog) {
        RetrofitUtils.request(context, true, RetrofitUtils.getRetrofit().deleteUserBySelf(new DeleteUserBySelfDto(password)), new RequestListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                ToastUtils.show("注销成功！");
                dialog.dismiss();
                exitApp();
            }
        });
    }

    /**
     * The cache must be cleared first, because initLoginInfo reads its state from CacheUtils.
     */
    private void exitApp() {
        CacheUtils.exitLogin();
        initLoginInfo();
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the views can be updated even when
     * the event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginEvent loginEvent) {
        initLoginInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResultEvent(PayResultEvent payResultEvent) {
        // A null or failed payment result leaves the labels as they are. A success re-reads the
        // VIP flag.
        if (payResultEvent != null && payResultEvent.isSuccess()) {
            initLoginInfo();
        }
    }

    /**
     * Example: logged in as "abc" without VIP gives "ID：abc", "普通会员" in white, and both account
     * rows visible. Logged out gives "注册/登录" and both rows GONE. getLoginData is called only when
     * login is true, because of the ternary. The VIP line is computed whether or not the user is
     * logged in.
     */
    private void initLoginInfo() {
        boolean login = CacheUtils.isLogin();
        boolean vip = CacheUtils.isVip();
        tvUsername.setText(login ? ("ID：" + CacheUtils.getLoginData().getUserName()) : "注册/登录");
        tvStatus.setText(vip ? "VIP会员" : "普通会员");
        // Color.parseColor takes #RRGGBB. Yellow is used for VIP and white otherwise.
        tvStatus.setTextColor(Color.parseColor(vip ? "#FEDB1F" : "#FFFFFF"));
        llDeleteAccount.setVisibility(login ? View.VISIBLE : View.GONE);
        llExit.setVisibility(login ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops events from reaching views that are being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
