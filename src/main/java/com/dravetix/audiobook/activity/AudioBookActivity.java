/*
 * Shows a home screen that lists albums with category entries in a RecyclerView, plus a spinning
 * round cover of the last-played album that opens the player when tapped. A pull-to-refresh runs
 * getOperation. On success it maps the server's album collection into Album objects, caches them
 * as JSON under one database key and builds an AlbumListAdapter. On failure, onRequestDataError
 * rebuilds the list from that cache. Categories are read once from an asset JSON file, the
 * isRequesting flag blocks overlapping loads until finishData clears it, and a player status
 * listener keeps the cover rotation in step with playback until onDestroy removes it.
 */
package com.dravetix.audiobook.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.canyinghao.caneffect.CanShadowDrawable;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseResponse;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbums;
import com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbumsList;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.xxoo.net.net.util.GsonUtil;
import com.xxoo.net.net.util.PublicUtil;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.adapter.AlbumListAdapter;
import com.dravetix.audiobook.base.BaseActivity;
import com.dravetix.audiobook.db.DBHelper;
import com.dravetix.audiobook.dialog.DialogTextViewBuilder;
import com.dravetix.audiobook.entity.AlbumsOperation;
import com.dravetix.audiobook.entity.CacheData;
import com.dravetix.audiobook.entity.DeveloperCollectedAlbum;
import com.dravetix.audiobook.entity.HistoryInfo;
import com.dravetix.audiobook.event.MenuTabonBackPressedEvent;
import com.dravetix.audiobook.utils.CommonUtils;
import com.dravetix.audiobook.utils.DataUtils;
import com.dravetix.audiobook.utils.EnterAppActivity;
import com.dravetix.audiobook.utils.NotificationUtil;
import com.dravetix.audiobook.utils.PayUtil;
import com.dravetix.audiobook.utils.SpacesItemDecoration;
import com.dravetix.audiobook.utils.ToastUtils;
import com.dravetix.audiobook.utils.XmlyPlayerHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Also acts as the adapter's click listener: category taps open AlbumTabActivity and album taps
 * open AlbumDetailActivity.
 */
public class AudioBookActivity extends BaseActivity implements AlbumListAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private List<Category> categoryList;//分类
    /**
     * True from the start of a load until finishData runs. While it is set, getOperation and
     * requestData return at once, so a second refresh cannot start a parallel request.
     */
    private boolean isRequesting;
    /**
     * Set only after category.json parses, so the asset is read at most once per activity, but a
     * failed parse is retried on the next call.
     */
    private boolean categoryLoaded;
    private DBHelper mDBHelper;
    private Context context;
    private ImageView ivAlbumCover;
    private View albumCoverLayout;
    private ObjectAnimator mRotateAnimation; //旋转动画
    private XmPlayerManager mXmPlayerManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_book;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // initViews must run first because it creates mDBHelper and finds ivAlbumCover and
        // albumCoverLayout, which initAlbumCoverCd reads straight away.
        initViews();
        initAlbumCoverCd();
        initNotificationPermission();
    }

    private void initNotificationPermission() {
        // The dialog only appears when notifications are disabled. Its primary button opens the
        // system notification settings through NotificationUtil; the cancel button has no handler
        // here.
        if (!NotificationUtil.isNotifyEnabled(context)) {
            new DialogTextViewBuilder.Builder(context,"通知栏显示","检测到您未打开通知栏权限，是否手动打开显示播放暂停等控制按钮？","打开")
                    .twoButton("取消")
                    .listener(new DialogTextViewBuilder.ListenerRealize() {
                @Override
                public void oneClick() {
                    super.oneClick();
                    NotificationUtil.openNotification(context);
                }
            }).build(false);
        }
    }

    private void initAlbumCoverCd() {
        // Gives the cover a round shadow with a 100dp radius and a 5dp spread and 5dp offset on
        // every side, each converted from dp to pixels.
        CanShadowDrawable.Builder.on(ivAlbumCover)
                .radius(PublicUtil.dip2Px(this, 100))
                .shadowColor(Color.parseColor("#5A5A5A"))
                .shadowRange(PublicUtil.dip2Px(this, 5f))
                .offsetTop(PublicUtil.dip2Px(this, 5f))
                .offsetBottom(PublicUtil.dip2Px(this, 5f))
                .offsetLeft(PublicUtil.dip2Px(this, 5f))
                .offsetRight(PublicUtil.dip2Px(this, 5f))
                .create();
        // The animator must exist before the listener is registered, since the playback callbacks
        // call into mRotateAnimation.
        initRotateAnimation();
        mXmPlayerManager = XmPlayerManager.getInstance(this);
        mXmPlayerManager.addPlayerStatusListener(mIXmPlayerStatusListener);
        mLastPlayInfo = mDBHelper.getLastPlay();
        // Without a last-play record the cover layout stays hidden and only becomes visible when
        // onSoundSwitch fires.
        if (mLastPlayInfo == null) {
            return;
        }
        Glide.with(this).load(mLastPlayInfo.coverUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivAlbumCover);
        albumCoverLayout.setVisibility(View.VISIBLE);

        // Spins only if playback is already running when the screen opens; otherwise the cover
        // stays still until a sound switch starts it.
        if (XmPlayerManager.getInstance(this).isPlaying()) {
            mRotateAnimation.start();
        }
    }

    private final IXmPlayerStatusListener mIXmPlayerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
            // resume only acts on a paused animator, so a fresh spin begins through start, either
            // here in initAlbumCoverCd or in onSoundSwitch.
            mRotateAnimation.resume();
        }

        @Override
        public void onPlayPause() {
            mRotateAnimation.pause();
        }

        @Override
        public void onPlayStop() {
            // Stop pauses rather than ends the animation, so the cover keeps its current angle.
            mRotateAnimation.pause();
        }

        @Override
        public void onSoundPlayComplete() {

        }

        @Override
        public void onSoundPrepared() {

        }

        @Override
        public void onSoundSwitch(PlayableModel playableModel, PlayableModel curModel) {
            // A null current model means nothing is loaded, so the cover is left as it is.
            if (curModel == null){
                return;
            }
            albumCoverLayout.setVisibility(View.VISIBLE);
            // The cast requires curModel to be a Track; any other PlayableModel would throw
            // ClassCastException.
            Track track = (Track) curModel;
            String imageUrl = "";
            // Prefers the album's large cover and falls back to the track's own large cover when
            // the track has no album or the album URL is empty.
            if (track.getAlbum() != null) {
                imageUrl = track.getAlbum().getCoverUrlLarge();
            }
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = track.getCoverUrlLarge();
            }
            Glide.with(mActivity).load(imageUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivAlbumCover);
            // Pausing and then starting restarts the spin from angle 0 for the new track.
            mRotateAnimation.pause();
            mRotateAnimation.start();
        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingStop() {

        }

        @Override
        public void onBufferProgress(int i) {

        }

        @Override
        public void onPlayProgress(int i, int i1) {

        }

        @Override
        public boolean onError(XmPlayerException e) {
            return false;
        }
    };

    private void initViews() {
        mDBHelper = new DBHelper(context);
        mRecyclerView = findViewById(R.id.recyclerView);
        albumCoverLayout = findViewById(R.id.albumCoverLayout);
        ivAlbumCover = findViewById(R.id.ivAlbumCover);
        findViewById(R.id.search).setOnClickListener(v -> {
            EnterAppActivity.gotoSearchMergeActivity(AudioBookActivity.this);
        });
        ivAlbumCover.setOnClickListener(v -> {
            gotoPlayerDetail();
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // 8dp converted to pixels, used as the gap between list items.
        int dp8 = CommonUtils.dip2px(context, 8f);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(dp8));
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mSmartRefreshLayout = findViewById(R.id.refresh_layout);
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getOperation();
        });
        // autoRefresh fires the refresh listener, so the first album load goes through
        // getOperation without the user pulling.
        mSmartRefreshLayout.autoRefresh();
    }

    private void getOperation() {
        if (isRequesting) return;
        isRequesting = true;
        Map<String, String> params = new HashMap<>();
        // Requests up to 100 collected albums; the count is sent as a string parameter.
        params.put("count", 100 + "");
        CommonRequest.baseGetRequest("http://api.ximalaya.com/operation/developer_collected_albums", params, new IDataCallBack<DeveloperCollectedAlbum>() {
            @Override
            public void onSuccess(DeveloperCollectedAlbum developerCollectedAlbum) {
                List<Album> albums = new ArrayList<>();
                // A null response or a null album list leaves albums empty, and an adapter is
                // still built below.
                if (developerCollectedAlbum != null && developerCollectedAlbum.getAlbums() != null) {
                    for (AlbumsOperation albumsOperation : developerCollectedAlbum.getAlbums()) {
                        long id = albumsOperation.getId();
                        String album_title = albumsOperation.getAlbum_title();
                        String cover_url_large = albumsOperation.getCover_url_large();
                        String cover_url_middle = albumsOperation.getCover_url_middle();
                        String cover_url_small = albumsOperation.getCover_url_small();
                        long play_count = albumsOperation.getPlay_count();
                        long include_track_count = albumsOperation.getInclude_track_count();
                        // Nickname and avatar default to empty strings when the item has no
                        // announcer.
                        String nickname = "";
                        String avatar_url = "";
                        if (albumsOperation.getAnnouncer() != null) {
                            nickname = albumsOperation.getAnnouncer().getNickname();
                        }
                        if (albumsOperation.getAnnouncer() != null) {
                            avatar_url = albumsOperation.getAnnouncer().getAvatar_url();
                        }
                        Album album = DataUtils.transitionAlbum(id, album_title, cover_url_large, cover_url_middle,
                                cover_url_small, play_count, include_track_count, nickname, avatar_url, 2, "", false,albumsOperation.getAlbum_intro());
                        albums.add(album);
                    }
                }
                // An empty result leaves the earlier cache in place instead of overwriting it. The
                // same key is read by requestData and onRequestDataError.
                if (!albums.isEmpty()) {
                    saveCacheData("getDiscoveryRecommendAlbums", GsonUtil.toJson(albums));
                }
                // Categories are loaded before the adapter is built so that the adapter receives
                // them; categoryList stays null if the asset never parsed.
                setCategoryViewData();
                AlbumListAdapter albumListAdapter = new AlbumListAdapter(mActivity, albums, categoryList, AudioBookActivity.this);
                mRecyclerView.setAdapter(albumListAdapter);
                // Clears isRequesting and ends the refresh animation; without it, every later
                // refresh would return early.
                finishData();
            }

            @Override
            public void onError(int code, String message) {
                Log.e("getOperation onError", "code:" + code + "meg:" + message);
                onRequestDataError();
            }
        }, result -> {
            // Parser handed to the request: it turns the raw response body into a
            // DeveloperCollectedAlbum through a Gson type token.
            Type type = new TypeToken<DeveloperCollectedAlbum>() {
            }.getType();
            return BaseResponse.getResponseBodyStringToObject(type, result);
        });
    }

    /**
     * Every load path ends here, and this is the only place isRequesting goes back to false.
     */
    private void finishData(){
        isRequesting = false;
        mSmartRefreshLayout.finishRefresh();
    }

    /**
     * Cache-first load: when cached album JSON exists it fills the list without a network call and
     * finishes; otherwise requestNewData fetches, and isRequesting stays set until that request's
     * callbacks end the load.
     */
    private void requestData() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        String content = DataUtils.getCacheData("getDiscoveryRecommendAlbums", mDBHelper);
        if (!TextUtils.isEmpty(content)) {
            setCategoryViewData();
            List<Album> albums = GsonUtil.fromJson(content, new TypeToken<List<Album>>() {
            }.getType());
            AlbumListAdapter moreAlbumsAdapter = new AlbumListAdapter(context, albums, categoryList, this);
            mRecyclerView.setAdapter(moreAlbumsAdapter);
            finishData();
        } else {
            requestNewData();
        }
    }

    private void requestNewData() {
        Map<String, String> map = new HashMap<>();
        String displayCount = 3 + "";
        map.put("display_count", displayCount);
        CommonRequest.getDiscoveryRecommendAlbums(map, new IDataCallBack<DiscoveryRecommendAlbumsList>() {
            @Override
            public void onSuccess(DiscoveryRecommendAlbumsList discoveryRecommendAlbumsList) {
                // finishData runs before the list is built, so isRequesting is already cleared
                // even if handleData throws.
                finishData();
                setCategoryViewData();
                handleData(discoveryRecommendAlbumsList.getDiscoveryRecommendAlbumses());
            }

            @Override
            public void onError(int i, String s) {
                onRequestDataError();
            }
        });

    }

    /**
     * Fallback after a failed request. It shows the cached albums if the cache holds text;
     * otherwise it builds an adapter with a null album list, then finishes the load.
     */
    private void onRequestDataError() {
        setCategoryViewData();
        CacheData cacheData = getCacheData("getDiscoveryRecommendAlbums");
        List<Album> albums = null;
        if (cacheData != null && !TextUtils.isEmpty(cacheData.content)) {
            albums = GsonUtil.fromJson(cacheData.content, new TypeToken<List<Album>>() {
            }.getType());
        }
        AlbumListAdapter albumListAdapter = new AlbumListAdapter(mActivity, albums, categoryList, AudioBookActivity.this);
        mRecyclerView.setAdapter(albumListAdapter);
        finishData();
    }

    private void setCategoryViewData() {
        if (categoryLoaded) {
            return;
        }
        // loadAssetsData returns only the first line of the asset, so the category JSON must sit
        // on a single line.
        String content = loadAssetsData("category.json");
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Type type = new TypeToken<List<Category>>() {
        }.getType();
        try {
            categoryList = BaseResponse.getResponseBodyStringToObject(type, content);
            categoryLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first line of the asset file, or null when the file cannot be opened or read or
     * is empty. Any lines after the first are dropped.
     */
    private String loadAssetsData(String fileName) {
        String jsonString = null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader br = null;
        try {
            inputStream = getAssets().open(fileName);
            inputStreamReader = new InputStreamReader(inputStream);
            br = new BufferedReader(inputStreamReader);
            jsonString = br.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the BufferedReader also closes the reader and stream it wraps; the separate
            // inputStream close covers an open that succeeded before the reader was built.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonString;

    }

    /**
     * Merges the albums of each recommendation group whose category passes filterCategory into one
     * list, caches it as JSON and shows it. Groups with a null or empty album list are skipped
     * before their id is parsed. A null or empty input shows an adapter with a null list and
     * leaves the cache untouched.
     */
    private void handleData(List<DiscoveryRecommendAlbums> discoveryRecommendAlbumses) {
        if (discoveryRecommendAlbumses != null && !discoveryRecommendAlbumses.isEmpty()) {
            List<Album> albums = new ArrayList<>();
            String id;
            for (int i = 0; i < discoveryRecommendAlbumses.size(); i++) {
                DiscoveryRecommendAlbums discoveryRecommendAlbums = discoveryRecommendAlbumses.get(i);
                List<Album> datas = discoveryRecommendAlbums.getAlbumList();
                if (datas != null && !datas.isEmpty()) {
                    id = discoveryRecommendAlbums.getCategoryId();
                    if (filterCategory(id)) {
                        albums.addAll(datas);
                    }
                }
            }
            if (!albums.isEmpty()) {
                String content = GsonUtil.toJson(albums);
                if (!TextUtils.isEmpty(content)) {
                    saveCacheData("getDiscoveryRecommendAlbums", content);
                }
            }
            AlbumListAdapter moreAlbumsAdapter = new AlbumListAdapter(context, albums, categoryList, AudioBookActivity.this);
            mRecyclerView.setAdapter(moreAlbumsAdapter);
        } else {
            AlbumListAdapter moreAlbumsAdapter = new AlbumListAdapter(context, null, categoryList, AudioBookActivity.this);
            mRecyclerView.setAdapter(moreAlbumsAdapter);
        }
    }

    /**
     * Accepts only category ids 3, 12, 6, 1, 39 and 8. For example, "12" parses to 12 and returns
     * true, while "2" returns false.
     */
    private boolean filterCategory(String id) {
        int categoryId = Integer.parseInt(id);
        if (categoryId == 3 || categoryId == 12 || categoryId == 6 || categoryId == 1 || categoryId == 39 || categoryId == 8) {
            return true;
        }
        return false;
    }


    //获取缓存数据
    private CacheData getCacheData(String key) {
        return mDBHelper.getCacheData(key);
    }

    //保存数据到本地
    private void saveCacheData(String key, String content) {
        mDBHelper.saveCacheData(key, content);
    }


    @Override
    public void onGridItemClick(Category category) {
        // Opens the category screen with the tapped category's name and id.
        AlbumTabActivity.startMe(context, category.getCategoryName(), category.getId());
    }

    @Override
    public void onAlbumItemClick(Album album) {
        AlbumDetailActivity.startMe(context, album);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes this activity directly; the posted event
        // leaves the handling to its subscriber.
        EventBus.getDefault().post(new MenuTabonBackPressedEvent());
    }


    /**
     * Latest play-history record. It is read when the screen opens and read again on each cover
     * tap, so it reflects the newest playback.
     */
    private HistoryInfo mLastPlayInfo;

    private void gotoPlayerDetail() {
        mLastPlayInfo = mDBHelper.getLastPlay();
        if (mLastPlayInfo == null) {
            ToastUtils.showToast("无专辑数据");
            return;
        }
        // The album and track are built and playback starts only when PayUtil.checkNeedRead
        // invokes this callback.
        PayUtil.checkNeedRead(context, () -> {
            // Rebuilds an Album from the history record: id, title, track count, three cover sizes
            // and the announcer's nickname.
            Album album = new Album();
            album.setId(mLastPlayInfo.dataId);
            album.setAlbumTitle(mLastPlayInfo.title);
            album.setIncludeTrackCount(mLastPlayInfo.trackCount);
            album.setCoverUrlLarge(mLastPlayInfo.coverUrl);
            album.setCoverUrlMiddle(mLastPlayInfo.coverUrlMiddle);
            album.setCoverUrlSmall(mLastPlayInfo.coverUrlSmall);
            Announcer announcer = new Announcer();
            announcer.setNickname(mLastPlayInfo.author);
            album.setAnnouncer(announcer);
            //设置声音
            Track track = new Track();
            track.setKind("track");
            track.setDataId(mLastPlayInfo.trackId);
            track.setTrackTitle(mLastPlayInfo.trackName);
            track.setCoverUrlLarge(album.getCoverUrlLarge());
            track.setCoverUrlMiddle(album.getCoverUrlMiddle());
            track.setCoverUrlSmall(album.getCoverUrlSmall());
            track.setPaid(false);//是否付费，这里改为不付费的
            track.setFree(true);
            // The track's SubordinatedAlbum carries the album id, large cover and title;
            // onSoundSwitch reads that cover for the image.
            SubordinatedAlbum subordinatedAlbum = new SubordinatedAlbum();
            subordinatedAlbum.setAlbumId(album.getId());
            subordinatedAlbum.setCoverUrlLarge(album.getCoverUrlLarge());
            subordinatedAlbum.setAlbumTitle(album.getAlbumTitle());
            track.setAlbum(subordinatedAlbum);
            //存入声音
            XmlyPlayerHelper.getInstance().playHistoryTrack(track, album);
            PlayerActivity.startMe(context, album, -1, true);
        });
    }

    private void initRotateAnimation() {
        // Turns from 0 to 359 degrees every 8000 ms, repeating forever with a linear interpolator,
        // so the cover turns at a steady rate of about 45 degrees per second.
        mRotateAnimation = ObjectAnimator.ofFloat(ivAlbumCover, "rotation", 0, 359);
        mRotateAnimation.setDuration(8000);
        mRotateAnimation.setRepeatCount(ValueAnimator.INFINITE);
        LinearInterpolator lin = new LinearInterpolator();
        mRotateAnimation.setInterpolator(lin);
    }

    @Override
    protected void onDestroy() {
        // Closes the database helper that initViews opened.
        if (mDBHelper != null) {
            mDBHelper.closeDB();
        }
        // The player manager is obtained through getInstance rather than created here, so the
        // listener is removed explicitly to stop callbacks reaching this destroyed activity's
        // views.
        mXmPlayerManager.removePlayerStatusListener(mIXmPlayerStatusListener);
        super.onDestroy();
    }
}
