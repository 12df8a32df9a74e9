/*
 * Hosts the app's five-tab home screen as an ActivityGroup: each tab runs a child activity inside
 * a TabHost, and a row of tappable layouts plus a radio group selects the tab and recolours its
 * label. onCreate binds views, prepares the audio player notification, registers listeners and
 * builds the tab intents and tabs in that order, then opens the Find tab. The activity is also the
 * EventBus subscriber that performs audiobook shelf and history database writes for other screens,
 * and it answers them with a shelf-membership event. Back presses, including those forwarded from
 * tabs, pass through a play-state exit dialog or a two-second double-press rule. onDestroy
 * releases the player, download and ad resources.
 */
package com.nornenix.book.activitys;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nornenix.book.R;
import com.nornenix.book.database.AppDatabase;
import com.nornenix.book.database.tb.TbBookShelf;
import com.nornenix.book.database.tb.TbReadHistory;
import com.nornenix.book.utils.UtilityToasty;
import com.nornenix.book.utils.dialogFragment.ExitDialog;
import com.renrui.libraries.util.LibUtility;
import com.renrui.libraries.util.UtilitySecurity;
import com.renrui.libraries.util.UtilitySecurityListener;
import com.renrui.libraries.widget.CustomRadioGroup;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationColorUtils;
import com.ximalaya.ting.android.opensdk.player.service.NotificationChannelUtils;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.yingyongduoduo.ad.ADControl;
import com.yingyongduoduo.ad.config.AppConfig;
import com.dravetix.audiobook.activity.AudioBookActivity;
import com.dravetix.audiobook.event.AddAudioBookHistoryDatabaseEvent;
import com.dravetix.audiobook.event.AddAudioBookShelfDatabaseEvent;
import com.dravetix.audiobook.event.DeleteAudioBookShelfDatabaseEvent;
import com.dravetix.audiobook.event.MenuTabonBackPressedEvent;
import com.dravetix.audiobook.event.QuestAudioBookByShelfEvent;
import com.dravetix.audiobook.event.QuestAudioBookIsExistsShelfEvent;
import com.dravetix.audiobook.utils.XmlyPlayerHelper;
import com.dravetix.audiobook.utils.XmlyStatisHelper;
import com.dravetix.baidustory.util.BaiduStoryInit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class MainActivity extends ActivityGroup implements View.OnClickListener, CustomRadioGroup.OnCheckedChangeListener {
    /**
     * Each tag serves as the tab's tag and its indicator label in initTabHost, and as the key
     * setCurrentTab switches on, so renaming one changes all three uses.
     */
    public static final String TAB_BookShelf = "BookShelf";
    public static final String TAB_Find = "Find";
    public static final String TAB_BookCity = "BookCity";
    public static final String TAB_AudioBook = "AudioBook";
    public static final String TAB_ME = "ME";
    /**
     * The views below are filled by ButterKnife.bind in onCreate. Each tab has a clickable layout,
     * a radio button that marks the selection and a label that onCheckedChanged recolours.
     */
    @BindView(R.id.rgMaGroup)
    protected CustomRadioGroup rgMaGroup;
    @BindView(R.id.rlMaBookShelf)
    protected RelativeLayout rlMaBookShelf;
    @BindView(R.id.rbMaBookShelf)
    protected RadioButton rbMaBookShelf;
    @BindView(R.id.tvMaBookShelf)
    protected TextView tvMaBookShelf;
    @BindView(R.id.rlMaFind)
    protected RelativeLayout rlMaFind;
    @BindView(R.id.rbMaFind)
    protected RadioButton rbMaFind;
    @BindView(R.id.tvMaFind)
    protected TextView tvMaFind;
    @BindView(R.id.rlMaBookCity)
    protected RelativeLayout rlMaBookCity;
    @BindView(R.id.rbMaBookCity)
    protected RadioButton rbMaBookCity;
    @BindView(R.id.tvMaBookCity)
    protected TextView tvMaBookCity;
    @BindView(R.id.rlAudioBook)
    protected RelativeLayout rlAudioBook;
    @BindView(R.id.rbAudioBook)
    protected RadioButton rbAudioBook;
    @BindView(R.id.tvAudioBook)
    protected TextView tvAudioBook;
    @BindView(R.id.rlMe)
    protected RelativeLayout rlMe;
    @BindView(R.id.rbMe)
    protected RadioButton rbMe;
    @BindView(R.id.tvMe)
    protected TextView tvMe;
    @BindView(R.id.htMaTabHost)
    protected TabHost htMaTabHost;
    /**
     * These intents start the child activity for each tab and are handed to the tab host as tab
     * content; they stay null until initTabIntent runs.
     */
    private Intent intentBookShelf = null;
    private Intent intentFind = null;
    private Intent intentAudioBook = null;
    private Intent intentBookCity = null;
    private Intent intentMe = null;
    /**
     * It starts at 0, so the first back press always shows the warning, because the current time
     * is far more than 2000 ms past 0.
     */
    private long clickTime = 0; // 记录第一次点击的时间
    /**
     * Used on every resume to add the ad, then destroyed and set to null in onDestroy.
     */
    private ADControl adControl =new  ADControl();

    /**
     * The transition is set before super.onCreate. bind must run before initListener, which uses
     * the bound views, and initTabIntent before initTabHost, whose tabs take those intents as
     * content. initData needs the tabs to exist so it can select Find by tag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_alpha_hide);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initXmlyPlayer();
        initListener();
        initTabIntent();
        initTabHost();
        BaiduStoryInit.initBook(this);
        initData();
        initWxpay();
    }

    /**
     * Looks up, by reflection, a class named after the package plus .wxapi.WXPayEntryActivity. If
     * no such class is found, it prints the error and shows a message dialog that a touch outside
     * cannot close.
     */
    private void initWxpay() {
        try {
            Class clazz = Class.forName(getPackageName() + ".wxapi.WXPayEntryActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                    .setMessage("还未添加微信支付 WXPayEntryActivity")
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Builds a notification with the default small icon and passes it to the player manager. The
     * id is the current time cast to int, which keeps only the low 32 bits and can be negative.
     */
    private void initXmlyPlayer() {
        NotificationColorUtils.isTargerSDKVersion24More = true;
        Notification notification = NotificationChannelUtils.newNotificationBuilder(getApplication())
                .setSmallIcon(R.drawable.notification_default)
                .build();
        XmPlayerManager.getInstance(this).init((int) System.currentTimeMillis(), notification);
        XmPlayerManager.getInstance(this).addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
            @Override
            public void onConnected() {
                // The listener removes itself on its first call, so list play mode is set once, on
                // the first connection.
                XmPlayerManager.getInstance(MainActivity.this).removeOnConnectedListerner(this);
                XmPlayerManager.getInstance(MainActivity.this).setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST);
            }
        });
    }

    protected void initListener() {
        // Registering here is paired with the unregister in onDestroy. Once registered, the
        // @Subscribe methods below receive events posted anywhere in the app.
        EventBus.getDefault().register(this);
        // The radio group reports selection to onCheckedChanged, and all five tab layouts report
        // taps to onClick.
        rgMaGroup.setOnCheckedChangeListener(this);
        UtilitySecurityListener.setOnClickListener(rlMaBookShelf, this);
        UtilitySecurityListener.setOnClickListener(rlMaFind, this);
        UtilitySecurityListener.setOnClickListener(rlAudioBook, this);
        UtilitySecurityListener.setOnClickListener(rlMaBookCity, this);
        UtilitySecurityListener.setOnClickListener(rlMe, this);
    }

    private void initTabIntent() {
        // Each intent names the child activity for one tab.
        intentBookShelf = new Intent(this, DuoDuoBookShelfActivity.class);
        intentFind = new Intent(this, DuoDuoFindActivity.class);
        intentAudioBook = new Intent(this, AudioBookActivity.class);
        intentBookCity = new Intent(this, DuoDuoBookCityActivity.class);
        intentMe = new Intent(this, MeActivity.class);
    }

    private void initTabHost() {
        // Passing the local activity manager lets tab content be an intent that starts a child
        // activity.
        htMaTabHost.setup(this.getLocalActivityManager());
        // Tabs are added in the order Find, BookCity, AudioBook, BookShelf, ME. Switching is
        // always done by tag, so the numbers in setCurrentTab do not follow this order.
        htMaTabHost.addTab(htMaTabHost.newTabSpec(TAB_Find).setIndicator(TAB_Find).setContent(intentFind));
        htMaTabHost.addTab(htMaTabHost.newTabSpec(TAB_BookCity).setIndicator(TAB_BookCity).setContent(intentBookCity));
        htMaTabHost.addTab(htMaTabHost.newTabSpec(TAB_AudioBook).setIndicator(TAB_AudioBook).setContent(intentAudioBook));
        htMaTabHost.addTab(htMaTabHost.newTabSpec(TAB_BookShelf).setIndicator(TAB_BookShelf).setContent(intentBookShelf));
        htMaTabHost.addTab(htMaTabHost.newTabSpec(TAB_ME).setIndicator(TAB_ME).setContent(intentMe));
    }

    private void initData() {
        // Find is the tab shown when the screen opens.
        setCurrentTab(TAB_Find);
    }

    /**
     * Switches the tab host by tag, then maps the tag to a number that only chooses which radio
     * button to check. For example, TAB_AudioBook gives 2, which checks rbAudioBook.
     */
    private void setCurrentTab(String tabName) {
        try {
            htMaTabHost.setCurrentTabByTag(tabName);
            // An unknown tag leaves this at -1, so the tab host still gets the tag but no button
            // is checked. Any exception in the whole method is printed and dropped.
            int index = -1;
            switch (tabName) {
                case TAB_BookShelf:
                    index = 0;
                    break;
                case TAB_Find:
                    index = 1;
                    break;
                case TAB_AudioBook:
                    index = 2;
                    break;
                case TAB_BookCity:
                    index = 3;
                    break;
                case TAB_ME:
                    index = 4;
                    break;
            }
            switch (index) {
                case 0:
                    UtilitySecurity.setChecked(rbMaBookShelf, true);
                    break;
                case 1:
                    UtilitySecurity.setChecked(rbMaFind, true);
                    break;
                case 2:
                    UtilitySecurity.setChecked(rbAudioBook, true);
                    break;
                case 3:
                    UtilitySecurity.setChecked(rbMaBookCity, true);
                    break;
                case 4:
                    UtilitySecurity.setChecked(rbMe, true);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Public way for other code to jump to the BookCity tab.
     */
    public void toBookBusiness() {
        setCurrentTab(TAB_BookCity);
    }

    @Override
    public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
        // Each case paints the checked button's label with the blue colour and the other four
        // labels grey. An id that no case lists leaves every label as it was.
        switch (checkedId) {
            case R.id.rbMaBookShelf:
                UtilitySecurity.setTextColor(tvMaBookShelf, R.color.blue_b383_2);
                UtilitySecurity.setTextColor(tvMaFind, R.color.gary_c5c5_2);
                UtilitySecurity.setTextColor(tvAudioBook, R.color.gary_c5c5_2);
                UtilitySecurity.setTextColor(tvMaBookCity, R.color.gary_c5c5_2);
                UtilitySecurity.setTextColor(tvMe, R.color.gary_c5c5_2);

                break;
            case R.id.rbMaFind:
                UtilitySecurity.setTextColor(tvMaBookShelf, R.color.gary_c5c5_2);
                UtilitySecurity.setTextColor(tvMaFind, R.color.blue_b383_2);
                UtilitySecurity.setTextColor(tvAudioBook, R.color.gary_c5c5_2);
                UtilitySecurity.setTextColor(tvMaBookCity, R.color.gary_c5c5_2);
                UtilitySecurity.setTextColor(tvMe, R.color.gary_c5c5_2);

                break;
            case R.id.rbMaBookCity:
                UtilitySecurity.setTextColor(tvMaBookShelf, R.color.gary_c5c5_2);
                UtilitySecurity.setTextColor(tvMaFind, R.color.gary_c5c5_2);
                UtilitySecurity.setTextColor(tvAudioBook, R.color.gary_c5c5_2);
                UtilitySecurity.setTextColor(tvMaBookCity, R.color.blue_b383_2);
                UtilitySecurity.setTextColor(tvMe, R.color.gary_c5c5_2);

                break;
            case R.id.rbAudioBook:
                UtilitySecurity.setTextColor(tvMaBookShelf, R.color.gary_c5c5_2);
                UtilitySecurity.setTextColor(tvMaFind, R.color.gary_c5c5_2);
                UtilitySecurity.setTextColor(tvMaBookCity, R.color.gary_c5c5_2);
                UtilitySecurity.setTextColor(tvMe, R.color.gary_c5c5_2);
                UtilitySecurity.setTextColor(tvAudioBook, R.color.blue_b383_2);

                break;

            case R.id.rbMe:
                UtilitySecurity.setTextColor(tvMaBookShelf, R.color.gary_c5c5_2);
                UtilitySecurity.setTextColor(tvMaFind, R.color.gary_c5c5_2);
                UtilitySecurity.setTextColor(tvAudioBook, R.color.gary_c5c5_2);
                UtilitySecurity.setTextColor(tvMaBookCity, R.color.gary_c5c5_2);
                UtilitySecurity.setTextColor(tvMe, R.color.blue_b383_2);

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the channel flag from AppConfig is set, back works as normal with no dialog or
        // warning.
        if (AppConfig.getNojpbdchannel()) {
            super.onBackPressed();
        } else if (XmPlayerManager.getInstance(this).isPlaying()) {
            // 处于播放状态
            ExitDialog exitDialog = new ExitDialog(this);
            // Calls the superclass directly, so after the user confirms in the dialog, the
            // activity closes without this method's checks running again.
            exitDialog.setListener(() -> MainActivity.super.onBackPressed()).show();
        } else {
            // 没播放情况下，判断是否2秒内二次返回
            if (System.currentTimeMillis() - clickTime > 2000) {
                // Reached when more than 2000 ms have passed since the last warning. For example,
                // with clickTime 0, a press at t=10000 warns and sets clickTime to 10000. A press
                // at 11500 then differs by 1500 and closes the activity, while a press at 12500
                // would warn again.
                UtilityToasty.warning(R.string.news_exit_twice_string);
                clickTime = System.currentTimeMillis();
            } else {
                // This is the second press, within 2000 ms of the warning.
                MainActivity.super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that the library flags as a fast double click are dropped before any tab switch.
        // Otherwise the tapped layout's id chooses the tab tag.
        if (LibUtility.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rlMaBookShelf:
                setCurrentTab(TAB_BookShelf);
                break;
            case R.id.rlMaFind:
                setCurrentTab(TAB_Find);
                break;

            case R.id.rlAudioBook:
                setCurrentTab(TAB_AudioBook);
                break;

            case R.id.rlMaBookCity:
                setCurrentTab(TAB_BookCity);
                break;
            case R.id.rlMe:
                setCurrentTab(TAB_ME);
                break;
        }
    }


    /**
     * 添加听书信息到历史表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addAudioBookToHistory(AddAudioBookHistoryDatabaseEvent event) {
        // Writes the history row first. If getEntityElseBook finds no shelf row for the book, only
        // history changes. Runs on the main thread, and any failure is printed and the remaining
        // steps skipped.
        try {
            AppDatabase.getInstance().ReadHistoryDao().addAudioBookReadHistory(event.getOutBookId(), event.getTitle(), event.getTrackCount(),
                    event.getCoverUrlLarge(), event.getCoverUrlMiddle(), event.getCoverUrlSmall(),
                    event.getTrackId(), event.getTrackName(), event.getAuthor());
            TbBookShelf shelf = AppDatabase.getInstance().BookShelfDao().getEntityElseBook(event.getOutBookId());
            // 阅读历史更改，书架页面同正在阅读进度也更改
            if (shelf != null) {
                shelf.trackId = event.getTrackId();
                shelf.trackName = event.getTrackName();
                AppDatabase.getInstance().BookShelfDao().update(shelf);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 添加听书信息到书架表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addAudioBookToShelf(AddAudioBookShelfDatabaseEvent event) {
        try {
            // When a history row exists for the book, its chapterId and trackName replace the
            // event's track id and name, so the shelf entry resumes at the last listened track.
            // With no history row, the event's own track is stored.
            TbReadHistory readHistory = AppDatabase.getInstance().ReadHistoryDao().getElseEntity(event.getOutBookId());
            if (readHistory == null) {
                AppDatabase.getInstance().BookShelfDao().addOrUpdateAudioBook(event.getOutBookId(), event.getTitle(), event.getAuthor(), event.getTrackCount(),
                        event.getCoverUrlLarge(), event.getCoverUrlMiddle(), event.getCoverUrlSmall(),
                        event.getTrackId(), event.getTrackName());
            } else {
                AppDatabase.getInstance().BookShelfDao().addOrUpdateAudioBook(event.getOutBookId(), event.getTitle(), event.getAuthor(), event.getTrackCount(),
                        event.getCoverUrlLarge(), event.getCoverUrlMiddle(), event.getCoverUrlSmall(),
                        readHistory.chapterId, readHistory.trackName);
            }
            // Posted only after the write succeeds, telling listeners the book is now on the
            // shelf.
            QuestAudioBookIsExistsShelfEvent questAudioBookIsExistsShelfEvent = new QuestAudioBookIsExistsShelfEvent(event.getOutBookId(), true);
            EventBus.getDefault().post(questAudioBookIsExistsShelfEvent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 从书架表中删除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteAudioBookToShelf(DeleteAudioBookShelfDatabaseEvent event) {
        // Removes the shelf row, clears the history row's add-to-shelf flag with false, then posts
        // a shelf-exists event with false. If either write throws, the event is not posted.
        try {
            AppDatabase.getInstance().BookShelfDao().deleteElseBook(event.getOutBookId());
            AppDatabase.getInstance().ReadHistoryDao().resetElseAddBookShelfStat(event.getOutBookId(), false);
            QuestAudioBookIsExistsShelfEvent questAudioBookIsExistsShelfEvent = new QuestAudioBookIsExistsShelfEvent(event.getOutBookId(), false);
            EventBus.getDefault().post(questAudioBookIsExistsShelfEvent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Answers a membership query by posting a shelf-exists event with the result of existsElseBook
     * for the same book id. The same event type is also sent after add and delete, so listeners
     * handle all three cases alike.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void questElseBookByShelfEvent(QuestAudioBookByShelfEvent event) {
        try {
            QuestAudioBookIsExistsShelfEvent questAudioBookIsExistsShelfEvent = new QuestAudioBookIsExistsShelfEvent(event.getOutBookId(), AppDatabase.getInstance().BookShelfDao().existsElseBook(event.getOutBookId()));
            EventBus.getDefault().post(questAudioBookIsExistsShelfEvent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Lets a tab's child activity send its back press through this activity's exit rules above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void menuTabOnBackPressedEvent(MenuTabonBackPressedEvent event) {
        try {
            onBackPressed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // The ad is added on every resume, before super.onResume.
        initAd();
        super.onResume();
    }

    /**
     * 初始化广告控件
     */
    private void initAd() {
        // findViewById returns null when the current layout has no adLinearLayout, and then no ad
        // is added.
        LinearLayout adLinearLayout = findViewById(R.id.adLinearLayout);
        if (adLinearLayout != null) {
            adControl.addAd(adLinearLayout, this);
        }
    }
    /**
     * Unregisters from EventBus first, so no further database events reach this activity. It then
     * releases the statistics and player helpers, the player manager and the request client.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        XmlyStatisHelper.getInstance().release();
        XmlyPlayerHelper.getInstance().release();
        XmPlayerManager.release();
        CommonRequest.release();
        XmDownloadManager xmDownloadManager = XmDownloadManager.getInstance();
        // Downloads are paused only when the download manager instance exists.
        if (xmDownloadManager != null) {
            xmDownloadManager.pauseAllDownloads(null);
        }
        // Ad teardown errors are printed and do not stop super.onDestroy from running.
        try {
            if (adControl != null) {
                adControl.destroy();
            }
            adControl =null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
