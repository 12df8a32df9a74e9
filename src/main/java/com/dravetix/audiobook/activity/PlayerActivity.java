/*
 * Runs the full-screen player for one of three sources: an album of tracks, a live radio, or a
 * radio schedule taken from the player's current sound when the intent carries neither. initData
 * reads the intent extras, then initViews binds the views, fills them for the chosen source and
 * registers a player status listener that keeps title, play button, times and seek bar up to date
 * until onDestroy removes it. For albums the queue is paged 20 tracks at a time: topPage is the
 * first loaded page, and previous or next either move within the queue or fetch an adjacent page
 * through CommonRequest.getTracks and splice it in. Bookshelf state travels over EventBus: the
 * activity posts a query plus add or delete events, and receives an existence event and the
 * queue's page info.
 */
package com.dravetix.audiobook.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.ModelUtil;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.base.BaseActivity;
import com.dravetix.audiobook.db.DBHelper;
import com.dravetix.audiobook.dialog.PlayListDialog;
import com.dravetix.audiobook.dialog.TimeCloseDialog;
import com.dravetix.audiobook.event.AddAudioBookShelfDatabaseEvent;
import com.dravetix.audiobook.event.DeleteAudioBookShelfDatabaseEvent;
import com.dravetix.audiobook.event.PlayerMessageEvent;
import com.dravetix.audiobook.event.QuestAudioBookByShelfEvent;
import com.dravetix.audiobook.event.QuestAudioBookIsExistsShelfEvent;
import com.dravetix.audiobook.utils.CommonUtils;
import com.dravetix.audiobook.utils.ToastUtils;
import com.dravetix.audiobook.utils.XmlyPlayerHelper;
import com.dravetix.audiobook.utils.XmlyStatisHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for RadioProgrammeActivity; onActivityResult routes its OK result to
     * handleRadioProgrammeResult.
     */
    private static final int REQUEST_CODE_RADIO_PROGRAMME = 1;

    /**
     * initData fills mRadio and mAlbum from the extras, and mSchedule only when both are null;
     * initViews checks them in the order radio, album, schedule.
     */
    private Radio mRadio;
    private Album mAlbum;
    private Schedule mSchedule;

    /**
     * Sort order of album pages, default ascending; sortString holds the same choice as the "asc"
     * or "desc" value sent with each page request.
     */
    private boolean isAsc;
    private boolean isLocal;
    /**
     * First album page held in the player queue, counted from 1; -1 means not yet known, which
     * keeps previous and next disabled for non-local albums until a LoadTrackPageMessageEvent
     * supplies it.
     */
    private int topPage;
    /**
     * Upper bound for albumIndex when deciding whether a next track exists: the play list size for
     * local albums, otherwise the album's track count.
     */
    private long mAlbumCount;
    private String sortString;

    private DBHelper mDBHelper;

    private TextView mTvCurrent;
    private TextView mTvTimingClose;
    private TextView mTvList;
    private TextView mTvName;
    private TextView mTvCurrentDuration;
    private TextView mTvTotalDuration;
    private ImageView mIvPrevious;
    private ImageView mIvNext;
    private ImageView mIvPlay;
    private SeekBar mSeekBar;
    private CheckBox mCbFavorite;
    private ProgressBar mLoadingProgressBar;

    private PlayListDialog mPlayListDialog;
    private TimeCloseDialog mTimeCloseDialog;
    private XmPlayerManager mXmPlayerManager;

    /**
     * Set while a page request is in flight so repeated taps on previous or next start no second
     * request; each callback clears it.
     */
    private boolean isRequesting;
    /**
     * True while the user drags the seek bar, so onPlayProgress stops overwriting the position the
     * user is choosing.
     */
    private boolean isUserTouch;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of this activity in
     * the task rather than stacking another player on top.
     */
    public static void startMe(Context context, Radio radio) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("radio", radio);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Passes no extras, so initData falls back to the player's current sound and uses it only if
     * it is a Schedule.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * @param context The outer Context.
     * @param album   The Album playing.
     * @param curPage The page to load.
     * @param isAsc   The order of items to be loaded.
     */
    public static void startMe(Context context, Album album, int curPage, boolean isAsc) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("album", album);
        intent.putExtra("isAsc", isAsc);
        intent.putExtra("topPage", curPage);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * @param context The outer Context.
     * @param album   The Album playing.
     * @param isLocal Whether the track is local music.
     * @param isAsc   The order of items to be loaded.
     */
    public static void startMe(Context context, Album album, boolean isAsc, boolean isLocal) {
        // Unlike the other launchers this one passes no topPage and no CLEAR_TOP flag; topPage
        // stays -1, which setControllerButtonStatus never reaches in local mode because it judges
        // the buttons by the queue index and size there.
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("album", album);
        intent.putExtra("isAsc", isAsc);
        intent.putExtra("isLocal", isLocal);
        context.startActivity(intent);
    }

    /**
     * Applies only the first page report that arrives while topPage is still -1: it records the
     * page, copies the total track count into the album and mAlbumCount, passes both to an
     * existing play-list dialog and refreshes the buttons. Later reports are ignored because
     * topPage is then no longer -1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processTrackPageDataMessageEvent(PlayerMessageEvent.LoadTrackPageMessageEvent event) {
        if (topPage == -1) {
            topPage = event.page;
            if (mAlbum != null) {
                mAlbum.setIncludeTrackCount(event.totalCount);
                mAlbumCount = event.totalCount;
            }
            if (mPlayListDialog != null) {
                mPlayListDialog.setPage(topPage, event.totalCount);
            }
            setControllerButtonStatus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must run first because initViews reads mRadio, mAlbum, mSchedule, topPage and
        // isLocal to choose what to show.
        initData();
        initViews();
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected boolean isShowAd() {
        return true;
    }

    /**
     * Reads the launch extras with defaults of ascending order, topPage -1 and not local, records
     * an album browse for statistics, and hands a known page to XmlyPlayerHelper.
     */
    private void initData() {
        Intent intent = getIntent();
        this.mRadio = intent.getParcelableExtra("radio");
        this.mAlbum = intent.getParcelableExtra("album");
        this.isAsc = intent.getBooleanExtra("isAsc", true);
        this.topPage = intent.getIntExtra("topPage", -1);
        this.isLocal = intent.getBooleanExtra("isLocal", false);

        this.sortString = this.isAsc ? "asc" : "desc";

        // With no radio or album extra, the current sound is used only if it is a Schedule; any
        // other kind leaves all three sources null, and initViews then fills no source-specific
        // data.
        if (mRadio == null && mAlbum == null) {
            PlayableModel model = XmPlayerManager.getInstance(this).getCurrSound();
            if (model instanceof Schedule) {
                mSchedule = (Schedule) model;
            }
        }

        if (mAlbum != null) {
            XmlyStatisHelper.getInstance().addAlbumBrowse(mAlbum.getId());
        }
        // Only a real page, 1 or higher, is passed on; the -1 of launches without topPage is not.
        if (topPage > 0) {
            XmlyPlayerHelper.getInstance().setPageInfo(topPage, isAsc);
        }
    }

    /**
     * Binds views and click handlers, fills them for whichever source is set, loads the cover, and
     * wires the bookshelf checkbox and the player listener.
     */
    private void initViews() {
        mXmPlayerManager = XmPlayerManager.getInstance(this);

        findViewById(R.id.iv_close).setOnClickListener(this);
        mCbFavorite = findViewById(R.id.cb_favorite);
        mIvPrevious = findViewById(R.id.iv_media_previous);
        mIvNext = findViewById(R.id.iv_media_next);
        mIvPlay = findViewById(R.id.iv_media_play);
        mSeekBar = findViewById(R.id.seekbar);
        mTvList = findViewById(R.id.tv_media_list);
        mTvTimingClose = findViewById(R.id.tv_timing_close);

        mIvPrevious.setOnClickListener(this);
        mIvNext.setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
        mTvList.setOnClickListener(this);
        mTvTimingClose.setOnClickListener(this);

        mTvCurrent = findViewById(R.id.tv_current);
        mTvName = findViewById(R.id.tv_name);
        ImageView ivCover = findViewById(R.id.iv_cover);
        mTvCurrentDuration = findViewById(R.id.tv_current_seek);
        mTvTotalDuration = findViewById(R.id.tv_max_seek);
        mLoadingProgressBar = findViewById(R.id.progress_loading);

        // 5: paused
        if (XmlyPlayerHelper.getInstance().getPlayStatus() == 5) {
            mIvPlay.setImageResource(R.drawable.icon_media_play);
        }

        mDBHelper = new DBHelper(this);

        // Each branch posts a bookshelf query with the source's id as a string;
        // questAudioBookIsExistsShelfEvent below sets the checkbox only when an event's id equals
        // the album id.
        String url = null;
        if (mRadio != null) {
            url = mRadio.getCoverUrlLarge();
            EventBus.getDefault().post(new QuestAudioBookByShelfEvent("" + mRadio.getDataId()));
            setRadioViewData();
        } else if (mAlbum != null) {
            url = mAlbum.getCoverUrlLarge();
            //判断当前的书籍是否存在书架中
            EventBus.getDefault().post(new QuestAudioBookByShelfEvent("" + mAlbum.getId()));
            setAlbumViewData();
        } else if (mSchedule != null) {
            url = mSchedule.getRelatedProgram().getBackPicUrl();
            EventBus.getDefault().post(new QuestAudioBookByShelfEvent("" + mSchedule.getRadioId()));
            setScheduleViewData2();
        }

        // The corner radius is 10 dp converted to pixels, so covers round the same way across
        // screen densities.
        int radius = CommonUtils.dip2px(this, 10);
        Glide.with(this)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .into(ivCover);

        // Checking posts an add-to-shelf event built from the album and the current Track;
        // unchecking posts a delete event with the album id. Any exception while building them,
        // such as a null mAlbum outside album mode or a current sound that is not a Track, is
        // caught and only printed, so the checkbox keeps its new state.
        mCbFavorite.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            long curId = 0L;
            if (mRadio != null){
                curId = mRadio.getDataId();
            }else if (mAlbum != null){
                curId = mAlbum.getId();
            }else if (mSchedule != null){
                curId = mSchedule.getRadioId();
            }

            try {
                if (isChecked) {
                    Track track = (Track) XmPlayerManager.getInstance(this).getCurrSound();
                    AddAudioBookShelfDatabaseEvent event = new AddAudioBookShelfDatabaseEvent("" + mAlbum.getId(), mAlbum.getAlbumTitle(), mAlbum.getAnnouncer().getNickname(), mAlbum.getIncludeTrackCount(),
                            mAlbum.getCoverUrlLarge(), mAlbum.getCoverUrlMiddle(), mAlbum.getCoverUrlSmall(), track.getDataId(), track.getTrackTitle());
                    EventBus.getDefault().post(event);
                } else {
                    DeleteAudioBookShelfDatabaseEvent event = new DeleteAudioBookShelfDatabaseEvent("" + mAlbum.getId());
                    EventBus.getDefault().post(event);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        XmPlayerManager.getInstance(this).addPlayerStatusListener(mIXmPlayerStatusListener);
    }

    /**
     * Mirrors the shelf state into the checkbox when the event's id matches the album; setChecked
     * runs the checkbox listener above whenever the state actually changes. Outside album mode
     * mAlbum is null, and the resulting exception is caught and printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void questAudioBookIsExistsShelfEvent(QuestAudioBookIsExistsShelfEvent event) {
        try {
            if (event.getOutBookId().equals("" + mAlbum.getId())) {
                mCbFavorite.setChecked(event.isExists());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Keeps the screen in step with the player; only sound switch, progress, error, play start and
     * pause do any work, the other callbacks are empty.
     */
    private IXmPlayerStatusListener mIXmPlayerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onSoundPlayComplete() {

        }

        @Override
        public void onSoundPrepared() {

        }

        @Override
        public void onSoundSwitch(PlayableModel preModel, PlayableModel curModel) {
            // Radio and schedule switches return early, so the Track cast below sees only other
            // kinds; for a track the title, total duration, play icon, buttons and a showing play
            // list are refreshed.
            if (curModel == null) {
                return;
            }

            String kind = curModel.getKind();
            if ("radio".equals(kind) || "schedule".equals(kind)) {
                return;
            }
            Track track = (Track) curModel;
            // The play-list dialog may have started a queue at another page.
            if (topPage > 0) {
                // Only refreshed once a page is known; a topPage of -1 still waits for
                // LoadTrackPageMessageEvent.
                topPage = XmlyPlayerHelper.getInstance().getFirstPage();
            }
            System.out.println("--------onSoundSwitch:" + track.getDataId() + ", " + track.getAlbum().getAlbumId() + ", " + track.getTrackTitle());
            // A switch means a new sound is starting, so the button shows the pause icon.
            mIvPlay.setImageResource(R.drawable.icon_media_pause);
            mTvCurrent.setText(track.getTrackTitle());
            mTvTotalDuration.setText(CommonUtils.formatDuration(track.getDuration()));
            setControllerButtonStatus();

            if (mPlayListDialog != null && mPlayListDialog.isShowing()) {
                mPlayListDialog.refreshList();
            }
        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingStop() {

        }

        @Override
        public void onBufferProgress(int percent) {

        }

        @Override
        public void onPlayProgress(int currentPos, int duration) {
            PlayableModel model = mXmPlayerManager.getCurrSound();

            // Returning on zero duration keeps the percent calculation below from dividing by
            // zero.
            if (duration == 0) {
                return;
            }

            // Live radio shows no progress: setRadioViewData zeroes the times and disables the
            // seek bar.
            if ("radio".equals(model.getKind())) {
                return;
            }

            // While dragging, the seek bar and current time show the user's choice; updates resume
            // after onStopTrackingTouch clears the flag.
            if (isUserTouch) {
                return;
            }

            mTvCurrentDuration.setText(CommonUtils.formatDuration2(currentPos));

            // The total time is rewritten only for these kinds; any other kind keeps what
            // setAlbumViewData or onSoundSwitch put there.
            if ("schedule".equals(model.getKind()) || "track".equals(model.getKind())
                    || "paid_track".equalsIgnoreCase(model.getKind())) {
                mTvTotalDuration.setText(CommonUtils.formatDuration2(duration));
            }

            // Integer percent on the 0 to 100 scale that onStopTrackingTouch divides back by 100,
            // e.g. 45000 of 180000 gives 25.
            int percent = currentPos * 100 / duration;
            mSeekBar.setProgress(percent);
        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public boolean onError(XmPlayerException e) {
            System.out.println("--------onError:" + e);
            return false;
        }

        @Override
        public void onPlayStart() {
            refreshPlayButtonStatus();
        }

        @Override
        public void onPlayPause() {
            refreshPlayButtonStatus();
        }
    };

    /**
     * Shows a live radio: name and programme, zeroed times, and a seek bar with its listener
     * removed and disabled, so no seek can be issued. Previous and next are faded to alpha 0.05
     * and disabled.
     */
    private void setRadioViewData() {
        setDynamicBackground(mRadio.getCoverUrlLarge());
        mTvName.setText(mRadio.getRadioName());
        mTvCurrent.setText(mRadio.getProgramName());
        mTvCurrentDuration.setText("00:00");
        mTvTotalDuration.setText("00:00");
        mSeekBar.setOnSeekBarChangeListener(null);
        mSeekBar.setProgress(0);
        mSeekBar.setEnabled(false);
        mIvPrevious.setAlpha(0.05f);
        mIvPrevious.setEnabled(false);
        mIvNext.setAlpha(0.05f);
        mIvNext.setEnabled(false);
    }

    /**
     * Fills album mode and sets mAlbumCount, the bound that playNext and setControllerButtonStatus
     * compare albumIndex against.
     */
    private void setAlbumViewData() {
        if (isLocal) {
            mAlbumCount = mXmPlayerManager.getPlayListSize();
        } else {
            mAlbumCount = mAlbum.getIncludeTrackCount();
        }

        setDynamicBackground(mAlbum.getCoverUrlLarge());
        mTvList.setText("播放列表");
        mTvName.setText(mAlbum.getAlbumTitle());

        // Restores the current track's saved position, if any, into the time label and seek bar
        // before playback reports progress.
        final Track track = (Track) XmPlayerManager.getInstance(this).getCurrSound();
        if (track != null) {
            mTvCurrent.setText(track.getTrackTitle());
            mTvTotalDuration.setText(CommonUtils.formatDuration(track.getDuration()));

            int pos = XmPlayerManager.getInstance(this).getHistoryPos(track.getDataId());
            if (pos > 0) {
                mTvCurrentDuration.setText(CommonUtils.formatDuration2(pos));
                // e.g. pos 30000 with a duration of 120 gives 3000 / 120 = 25 percent; the check
                // keeps a zero duration out of the division.
                if (track.getDuration() > 0) {
                    // pos is in milliseconds, duration in seconds
                    int progress = (pos / 10) / track.getDuration();
                    mSeekBar.setProgress(progress);
                }
            }
        }

        // The listener is attached after the initial progress is set, and setProgress from code
        // reaches it with fromUser false anyway.
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        setControllerButtonStatus();
    }

    /**
     * 显示回听节目名称并启用进度条
     */
    private void setScheduleViewData() {
        // Reads the programme from the player's current sound rather than mSchedule, which is null
        // when the screen opened on a radio.
        Schedule scheduleModel = (Schedule) mXmPlayerManager.getCurrSound();
        if (scheduleModel != null && scheduleModel.getRelatedProgram() != null) {
            mTvCurrent.setText("正在回听：" + scheduleModel.getRelatedProgram().getProgramName());
        } else {
            mTvCurrent.setText("");
        }
        mSeekBar.setEnabled(true);
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
    }

    /**
     * Startup variant for the schedule found in initData: mSchedule supplies the background, radio
     * name and programme, seeking is enabled, and previous and next are faded to alpha 0.05 and
     * disabled.
     */
    private void setScheduleViewData2() {
        setDynamicBackground(mSchedule.getRelatedProgram().getBackPicUrl());

        mTvName.setText(mSchedule.getRadioName());
        mTvList.setText("播放列表");
        mTvCurrent.setText("正在回听：" + mSchedule.getRelatedProgram().getProgramName());

        mSeekBar.setEnabled(true);
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mIvPrevious.setAlpha(0.05f);
        mIvPrevious.setEnabled(false);
        mIvNext.setAlpha(0.05f);
        mIvNext.setEnabled(false);
    }

    /**
     * Status 5 shows the play icon; every other status shows pause.
     */
    private void refreshPlayButtonStatus() {
        if (XmlyPlayerHelper.getInstance().getPlayStatus() == 5) {
            mIvPlay.setImageResource(R.drawable.icon_media_play);
        } else {
            mIvPlay.setImageResource(R.drawable.icon_media_pause);
        }
    }

    /**
     * 设置动态壁纸
     */
    private void setDynamicBackground(String url) {
        // The image is decoded at about 60 by 120 pixels and box-blurred once with radius 36
        // before display; passing the old controller lets Fresco replace the image in the same
        // view.
        SimpleDraweeView view = findViewById(R.id.sdvBac);

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(new IterativeBoxBlurPostProcessor(1, 36))
                .setResizeOptions(new ResizeOptions(60, 120)).build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build();
        view.setController(controller);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; each of the six views given this listener in initViews has a
        // branch here.
        int id = view.getId();
        if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.iv_media_play) {
            // Paused or idle starts playback; any other status pauses, but only once
            // XmlyPlayerHelper reports the ad as completed, otherwise the tap does nothing and the
            // icon stays.
            int playerStatus = XmlyPlayerHelper.getInstance().getPlayStatus();
            // 5: paused, 0: idle
            if (playerStatus == 5 || playerStatus == 0) {
                XmlyPlayerHelper.getInstance().play();
                mIvPlay.setImageResource(R.drawable.icon_media_pause);
            } else {
                if (!XmlyPlayerHelper.getInstance().isAdCompleted()) {
                    return;
                }

                XmlyPlayerHelper.getInstance().pause();
                mIvPlay.setImageResource(R.drawable.icon_media_play);
            }
        } else if (id == R.id.tv_media_list) {
            onMediaListClick();
        } else if (id == R.id.iv_media_previous) {
            playPrevious();
        } else if (id == R.id.iv_media_next) {
            playNext();
        } else if (id == R.id.tv_timing_close) {
            showTimeCloseDialog();
        }
    }

    /**
     * The dialog is created once and reused; nothing is shown while the activity is finishing or
     * when the dialog is already on screen.
     */
    private void showTimeCloseDialog() {
        if (mTimeCloseDialog == null) {
            mTimeCloseDialog = new TimeCloseDialog(this);
        }

        if (this.isFinishing() || mTimeCloseDialog.isShowing()) {
            return;
        }

        mTimeCloseDialog.show();
    }

    /**
     * Radio and schedule open the programme list for a result; album mode shows the play-list
     * dialog instead.
     */
    private void onMediaListClick() {
        if (mRadio != null) {
            RadioProgrammeActivity.startMe(mActivity, mRadio, REQUEST_CODE_RADIO_PROGRAMME);
        } else if (mSchedule != null) {
            // A Radio is assembled from the schedule's id, name and picture so
            // RadioProgrammeActivity gets the same kind of argument as in radio mode.
            Radio radio = new Radio();
            radio.setDataId(mSchedule.getRadioId());
            radio.setRadioName(mSchedule.getRadioName());
            radio.setKind("radio");
            radio.setCoverUrlLarge(mSchedule.getRelatedProgram().getBackPicUrl());
            RadioProgrammeActivity.startMe(mActivity, radio, REQUEST_CODE_RADIO_PROGRAMME);
        } else if (mAlbum != null) {
            showPlayListDialog();
        }
    }

    /**
     * Album, order, page and local flag are given only when the dialog is first created; later
     * page changes reach it through setPage in processTrackPageDataMessageEvent.
     */
    private void showPlayListDialog() {
        if (mPlayListDialog == null) {
            mPlayListDialog = new PlayListDialog(this);
            mPlayListDialog.setData(mAlbum, isAsc, topPage, isLocal);
        }

        if (this.isFinishing() || mPlayListDialog.isShowing()) {
            return;
        }

        mPlayListDialog.show();
    }

    /**
     * At the head of the queue, page 1 has nothing earlier and page 2 or later fetches the page
     * before; in every other case, including topPage -1 or 0, it steps back within the queue.
     */
    private void playPrevious() {
        if (mXmPlayerManager.getCurrentIndex() == 0) {
            if (topPage == 1) {
                return;
            } else if (topPage > 1) {
                requestPreviousList();
                return;
            }
        }

        mXmPlayerManager.playPre();
        setControllerButtonStatus();
    }

    /**
     * Stops at the album's last track, fetches the next page at the end of the loaded queue, and
     * otherwise steps forward.
     */
    private void playNext() {
        // This compares the track's place in the album with the album's track count. With a count
        // of 0, every index is >= -1, so this always returns.
        if (albumIndex() >= mAlbumCount - 1) {
            return;
        }

        // At the last queued track the next page is fetched instead; its onSuccess appends it and
        // then calls playNext.
        if (mXmPlayerManager.getPlayListSize() - 1 == mXmPlayerManager.getCurrentIndex()) {
            requestNextList();
            return;
        }

        mXmPlayerManager.playNext();
        setControllerButtonStatus();
    }

    /**
     * Enables or dims previous and next; a dimmed button has alpha 0.5 and is disabled.
     */
    private void setControllerButtonStatus() {
        // Local albums are judged by the queue index and size alone, without topPage or
        // mAlbumCount.
        if (isLocal) {
            int currIndex = XmPlayerManager.getInstance(this).getCurrentIndex();
            if (currIndex == 0) {
                mIvPrevious.setAlpha(0.5f);
                mIvPrevious.setEnabled(false);
            } else {
                mIvPrevious.setAlpha(1f);
                mIvPrevious.setEnabled(true);
            }

            int size = XmPlayerManager.getInstance(this).getPlayListSize();
            if (size - 1 == currIndex) {
                mIvNext.setAlpha(0.5f);
                mIvNext.setEnabled(false);
            } else {
                mIvNext.setAlpha(1f);
                mIvNext.setEnabled(true);
            }
            return;
        }

        // With the page unknown neither button can be judged, so both stay disabled until a page
        // arrives.
        if (topPage == -1) {
            mIvPrevious.setAlpha(0.5f);
            mIvPrevious.setEnabled(false);
            mIvNext.setAlpha(0.5f);
            mIvNext.setEnabled(false);
            return;
        }

        // Previous is off only at the first queued track of page 1; elsewhere requestPreviousList
        // can still fetch an earlier page.
        if (mXmPlayerManager.getCurrentIndex() == 0 && topPage == 1) {
            mIvPrevious.setAlpha(0.5f);
            mIvPrevious.setEnabled(false);
        } else {
            mIvPrevious.setAlpha(1f);
            mIvPrevious.setEnabled(true);
        }

        // Next is off at the album's last track, e.g. with 45 tracks and topPage 3, queue index 4
        // gives albumIndex 44, which equals 45 - 1.
        if (albumIndex() >= mAlbumCount - 1) {
            mIvNext.setAlpha(0.5f);
            mIvNext.setEnabled(false);
        } else {
            mIvNext.setAlpha(1f);
            mIvNext.setEnabled(true);
        }
    }

    /**
     * The current track's place in the album: the queue starts at topPage, 20 tracks a page.
     */
    private int albumIndex() {
        // e.g. topPage 3 and queue index 5 give 2 * 20 + 5 = 45; topPage -1 and 1 both add 0
        // pages.
        return Math.max(topPage - 1, 0) * 20 + mXmPlayerManager.getCurrentIndex();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the listener registered in initViews; without this the manager would keep
        // calling a listener bound to this finished activity's views.
        XmPlayerManager.getInstance(this).removePlayerStatusListener(mIXmPlayerStatusListener);
    }

    /**
     * Fetches the page after the loaded queue, appends it and advances; the spinner shows while
     * the request runs.
     */
    private void requestNextList() {
        if (isRequesting) {
            return;
        }

        mLoadingProgressBar.setVisibility(View.VISIBLE);
        isRequesting = true;

        // Pages hold 20 tracks, matching "count" below. With 40 tracks in a play list from page 1,
        // this asks for page 3.
        int page = XmPlayerManager.getInstance(this).getPlayListSize() / 20 + topPage;
        Map<String, String> map = new HashMap<>();
        map.put("album_id", String.valueOf(mAlbum.getId()));
        map.put("sort", sortString);
        map.put("page", String.valueOf(page));
        // The count of 20 must match the page size assumed by the page arithmetic above and by
        // albumIndex.
        map.put("count", String.valueOf(20));
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                isRequesting = false;
                mLoadingProgressBar.setVisibility(View.GONE);

                // A null or empty result only clears the spinner and flag and leaves playback
                // where it is.
                if (trackList == null ||
                        trackList.getTracks() == null ||
                        trackList.getTracks().isEmpty()) {
                    return;
                }

                // Appending first lets playNext move from the old last track into the new page.
                mXmPlayerManager.addTracksToPlayList(trackList.getTracks());
                mXmPlayerManager.playNext();
                setControllerButtonStatus();
            }

            @Override
            public void onError(int code, String message) {
                isRequesting = false;
                mLoadingProgressBar.setVisibility(View.GONE);
                ToastUtils.showToast("请求数据失败，请重试");
            }
        });
    }

    /**
     * Fetches page topPage - 1, puts it in front of the queue and plays the track just before the
     * old first one.
     */
    private void requestPreviousList() {
        if (isRequesting) {
            return;
        }

        isRequesting = true;

        mLoadingProgressBar.setVisibility(View.VISIBLE);

        Map<String, String> map = new HashMap<>();
        map.put("album_id", String.valueOf(mAlbum.getId()));
        map.put("sort", sortString);
        // The page before the first loaded one; with topPage 3 this asks for page 2.
        map.put("page", String.valueOf(topPage - 1));
        map.put("count", String.valueOf(20));
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                isRequesting = false;
                mLoadingProgressBar.setVisibility(View.GONE);

                if (trackList == null ||
                        trackList.getTracks() == null ||
                        trackList.getTracks().isEmpty()) {
                    return;
                }

                // topPage moves only once data has arrived, and the new first page is also given
                // to XmlyPlayerHelper, which onSoundSwitch reads back through getFirstPage.
                --topPage;
                XmlyPlayerHelper.getInstance().setPageInfo(topPage, isAsc);

                List<Track> tracks = mXmPlayerManager.getPlayList();
                tracks.addAll(0, trackList.getTracks());
                // With a full 20-track page, index 19 is its last track, the one just before the
                // old first track; the whole combined list is handed to playList.
                mXmPlayerManager.playList(tracks, 19);
                setControllerButtonStatus();
            }

            @Override
            public void onError(int code, String message) {
                isRequesting = false;
                mLoadingProgressBar.setVisibility(View.GONE);
                ToastUtils.showToast("请求数据失败，请重试");
            }
        });
    }

    /**
     * Shows the time under the thumb while dragging and seeks once, on release.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                int duration;
                PlayableModel model = mXmPlayerManager.getCurrSound();
                // Both branches compute the same preview position, player duration times progress
                // over 100, e.g. 200000 at 30 gives 60000; any other kind shows no preview.
                if ("track".equals(model.getKind()) || "paid_track".equalsIgnoreCase(model.getKind())) {
                    duration = mXmPlayerManager.getDuration() * progress / 100;
                } else if ("schedule".equals(model.getKind())) {
                    duration = mXmPlayerManager.getDuration() * progress / 100;
                } else {
                    return;
                }

                mTvCurrentDuration.setText(CommonUtils.formatDuration2(duration));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isUserTouch = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // For radio the release only clears the drag flag and issues no seek.
            PlayableModel model = mXmPlayerManager.getCurrSound();

            if ("radio".equals(model.getKind())) {
                isUserTouch = false;
                return;
            }

            // e.g. progress 40 becomes 0.4; the flag is cleared after the seek so onPlayProgress
            // resumes updating.
            float percent = seekBar.getProgress() / 100f;
            mXmPlayerManager.seekToByPercent(percent);
            isUserTouch = false;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the screen unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_RADIO_PROGRAMME:
                handleRadioProgrammeResult(data);
                break;

            default:
                break;
        }
    }

    /**
     * scheduleType 0 switches the screen to a schedule replay and 1, also the default when the
     * extra is missing, to live radio; any other value changes nothing.
     */
    private void handleRadioProgrammeResult(Intent data) {
        int type = data.getIntExtra("scheduleType", 1);
        if (type == 0) {
            setScheduleViewData();
            refreshPlayButtonStatus();
        } else if (type == 1) {
            // 电台
            if (mRadio == null) {
                // Coming from schedule mode there is no mRadio yet, so one is built from the
                // current sound read regardless of kind, with its tags used as the programme name.
                Track track = mXmPlayerManager.getCurrSoundIgnoreKind(true);
                mRadio = ModelUtil.trackToRadio(track);
                mRadio.setProgramName(track.getTrackTags());
            }
            setRadioViewData();
            refreshPlayButtonStatus();
        }
    }

}
