/*
 * Plays radio, album tracks or a resumed history track through one shared player manager, and
 * keeps the queue filled one page at a time. The two listeners registered in the constructor turn
 * player callbacks into EventBus events. On each switch to a track of a known album, the track is
 * posted as history and saved through DBHelper, and the next page is requested once the queue is
 * on its last item. requestNextList and requestLastPlayTracks share the isNextRequesting guard,
 * the retry counter and the isHistory flag, so a history request waits for a page request in
 * flight and takes over when that request ends. Static helpers pick a play or pause icon for a
 * list row, and release unregisters the listeners and drops the singleton.
 */
package com.dravetix.audiobook.utils;

import android.widget.ImageView;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.ModelUtil;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;
import com.dravetix.audiobook.AudiobookApplication;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.db.DBHelper;
import com.dravetix.audiobook.event.AddAudioBookHistoryDatabaseEvent;
import com.dravetix.audiobook.event.PlayerMessageEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class XmlyPlayerHelper {

    private XmPlayerManager mXmPlayerManager;
    private DBHelper mDBHelper;
    /**
     * Album of the current queue, set by playTrack and playHistoryTrack; onSoundSwitch records
     * history only while it is non-null, and playRadio leaves it unchanged.
     */
    private Album album;
    /**
     * Compared with System.currentTimeMillis() in getPausePlayIndex, so it is held as a wall-clock
     * time in milliseconds.
     */
    private long pausePlayTime;
    private int pausePlayIndex;
    private String sortString = "asc";
    private int firstPage = 1;
    /**
     * Attempts since the last successful request of either kind; each error path stops retrying
     * once it reaches 3.
     */
    private int retryNum;
    /**
     * True while either a next-page request or a last-play request is in flight.
     */
    private boolean isNextRequesting;
    /**
     * True from a history play until its page list is loaded; while it is set, requestNextList
     * sends nothing.
     */
    private boolean isHistory;
    /**
     * Latest track given to requestLastPlayTracks, fetched again when a blocking page request
     * finishes.
     */
    private Track historyTrack;
    /**
     * Cleared when ad info starts loading and set again when a sound is prepared.
     */
    private boolean isAdCompleted;

    private static XmlyPlayerHelper instance;

    /**
     * Registers both listeners once per instance; release removes them, so the next getInstance
     * builds a new instance with fresh state.
     */
    private XmlyPlayerHelper() {
        mDBHelper = new DBHelper(AudiobookApplication.getApplication());
        mXmPlayerManager = XmPlayerManager.getInstance(AudiobookApplication.getApplication());
        mXmPlayerManager.addPlayerStatusListener(mIXmPlayerStatusListener);
        mXmPlayerManager.addAdsStatusListener(mIXmAdsStatusListener);
    }

    /**
     * The second null check under the class lock keeps two threads that both saw null from each
     * building an instance.
     */
    public static XmlyPlayerHelper getInstance() {
        if (instance == null) {
            synchronized (XmlyPlayerHelper.class) {
                if (instance == null) {
                    instance = new XmlyPlayerHelper();
                }
            }
        }
        return instance;
    }

    public void playRadio(Radio radio) {

        PlayableModel currSound = mXmPlayerManager.getCurrSound();
        // Asking for the radio that is already current pauses it instead of restarting it.
        if (currSound != null && currSound.getDataId() == (radio.getDataId())) {
            mXmPlayerManager.pause();
            return;
        }

        // Clearing the flag lets later track switches fetch further pages, and makes a page
        // request still in flight add its page instead of loading a history page.
        isHistory = false;

        CommonTrackList<Track> mTrackListData = new CommonTrackList<>();
        List<Track> trackList = new ArrayList<>();
        // The radio is wrapped as a one-track list with one page, so it takes the same playList
        // path as album tracks.
        Track track = ModelUtil.radioToTrack(radio, false);

        track.setTrackTags(radio.getProgramName());

        trackList.add(track);

        mTrackListData.setTracks(trackList);
        mTrackListData.setTotalCount(1);
        mTrackListData.setTotalPage(1);
        mXmPlayerManager.playList(mTrackListData, 0);
    }

    /**
     * The page the queue starts at and its order, which requestNextList continues from.
     */
    public void setPageInfo(int firstPage, boolean isAsc) {
        this.firstPage = firstPage;
        sortString = isAsc ? "asc" : "desc";
    }

    public int getFirstPage() {
        return firstPage;
    }

    public void pause() {
        mXmPlayerManager.pause();
    }

    public void play() {
        mXmPlayerManager.play();
    }

    public int getPlayStatus() {
        return mXmPlayerManager.getPlayerStatus();
    }

    /**
     * playIndex must be a valid index into tracks; if that track is already current, nothing
     * changes, including the stored album.
     */
    public void playTrack(List<Track> tracks, int playIndex, Album album) {

        Track track = tracks.get(playIndex);

        PlayableModel currSound = mXmPlayerManager.getCurrSound();
        if (currSound != null && currSound.getDataId() == (track.getDataId())) {
            return;
        }

        this.album = album;

        isHistory = false;

        mXmPlayerManager.playList(tracks, playIndex);
    }

    /**
     * album and isHistory are set before playback starts, so the switch callback records history
     * for this album but does not request a next page.
     */
    public void playHistoryTrack(Track track, Album album) {

        PlayableModel currSound = mXmPlayerManager.getCurrSound();

        this.album = album;

        isHistory = true;

        // Playback restarts only when another sound is current; the page around the track is
        // fetched either way.
        if (currSound == null || currSound.getDataId() != (track.getDataId())) {
            List<Track> trackList = new ArrayList<>(1);
            trackList.add(track);
            mXmPlayerManager.playList(trackList, 0);
        }
        requestLastPlayTracks(track);
    }

    /**
     * Does nothing while no sound is loaded; otherwise the playing sound is left alone until the
     * fetched page replaces the queue.
     */
    public void getLastPlayTracks(Track track) {

        if (mXmPlayerManager.getCurrSound() == null) {
            return;
        }

        isHistory = true;

        requestLastPlayTracks(track);
    }

    private IXmPlayerStatusListener mIXmPlayerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
            postPlayerStatusChangeEvent();
        }

        @Override
        public void onPlayPause() {
            postPlayerStatusChangeEvent();
        }

        @Override
        public void onPlayStop() {
            postPlayerStatusChangeEvent();
        }

        @Override
        public void onSoundPlayComplete() {
        }

        @Override
        public void onSoundPrepared() {
            isAdCompleted = true;
        }

        @Override
        public boolean onError(XmPlayerException e) {
            System.out.println("---------play error:" + e);
            return false;
        }

        @Override
        public void onSoundSwitch(PlayableModel playableModel, PlayableModel curModel) {

            try {
                if (curModel != null) {
                    // Only the two track kinds, and only with a known album, are recorded; any
                    // other switch goes straight to the status event.
                    if ((curModel.getKind().equals("track")
                            || curModel.getKind().equals("paid_track")) && album != null) {
                        Track track = (Track) curModel;
                        if (track == null) {
                            return;
                        }

                        long albumId = album.getId();
                        // The same history entry is posted for subscribers and also written
                        // straight to the database; the album id is a string in the event and a
                        // long in the database call.
                        EventBus.getDefault().post(new AddAudioBookHistoryDatabaseEvent(albumId + "",
                                album.getAlbumTitle(), album.getIncludeTrackCount(), album.getCoverUrlLarge(),
                                album.getCoverUrlMiddle(), album.getCoverUrlSmall(),
                                track.getDataId(), track.getTrackTitle(), album.getAnnouncer().getNickname()));
                        mDBHelper.addLastPlay(albumId, album.getAlbumTitle(), album.getIncludeTrackCount(), album.getCoverUrlLarge(),
                                album.getCoverUrlMiddle(), album.getCoverUrlSmall(),
                                track.getDataId(), track.getTrackTitle(), album.getAnnouncer().getNickname());

                        // A downloaded track never triggers a page fetch; for the rest,
                        // requestNextList checks whether the queue is on its last item.
                        if (XmDownloadManager.getInstance().getSingleTrackDownloadStatus(track.getDataId()) != DownloadState.FINISHED) {
                            requestNextList(albumId);
                        }
                        PlayerMessageEvent.SoundSwitchMessageEvent event = new PlayerMessageEvent.SoundSwitchMessageEvent();
                        event.playableModel = curModel;
                        EventBus.getDefault().post(event);
                    }
                }
                postPlayerStatusChangeEvent();
            } catch (Exception e) {
                e.printStackTrace();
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
        public void onPlayProgress(int play, int duration) {
        }


    };

    private IXmAdsStatusListener mIXmAdsStatusListener = new IXmAdsStatusListener() {

        @Override
        public void onStartGetAdsInfo() {
            isAdCompleted = false;
        }

        @Override
        public void onGetAdsInfo(AdvertisList thirdAdFoamatDate) {

        }

        @Override
        public void onAdsStartBuffering() {

        }

        @Override
        public void onAdsStopBuffering() {

        }

        @Override
        public void onStartPlayAds(Advertis thirdAdFormatData, int position) {

        }

        @Override
        public void onCompletePlayAds() {


        }

        @Override
        public void onError(int what, int extra) {
            //广告播放错误
            System.out.println("---------onADError:" + what);

        }
    };

    /**
     * No fields are set on the event, so subscribers learn only that the status changed.
     */
    private void postPlayerStatusChangeEvent() {
        PlayerMessageEvent.PlayerStatusChangeMessageEvent event = new PlayerMessageEvent.PlayerStatusChangeMessageEvent();
        EventBus.getDefault().post(event);
    }

    private void requestNextList(long albumId) {

        if (isHistory) {
            return;
        }

        if (isNextRequesting) {
            return;
        }

        int playListSize = mXmPlayerManager.getPlayListSize();
        // Stops unless the current index is the last one: with a queue of 20, index 18 returns
        // here and index 19 goes on.
        if (playListSize - 1 > mXmPlayerManager.getCurrentIndex()) {
            return;
        }

        // Counted before sending and reset to zero by a successful response.
        retryNum++;

        isNextRequesting = true;

        // Page numbers start at 1, with 20 tracks per page. Worked values for a queue from page 1:
        // size 7 gives page 2, size 20 gives 2, size 40 gives 3, size 45 gives 2 + 2 = 4.
        int currPage;
        if (playListSize >= 20) {
            if (playListSize % 20 == 0) {
                currPage = playListSize / 20 + 1;
            } else {
                currPage = 2 + playListSize / 20;
            }
        } else {
            currPage = 2;
        }
        // Shifts by the queue's first page: a queue that began at page 3 and holds 20 tracks asks
        // for page 2 + 3 - 1 = 4.
        currPage += firstPage - 1;

        Map<String, String> map = new HashMap<>();
        map.put("album_id", String.valueOf(albumId));
        map.put("sort", sortString);
        map.put("page", String.valueOf(currPage));
        // Must match the 20-track page size used to work out currPage above.
        map.put("count", String.valueOf(20));

        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {

            @Override
            public void onSuccess(TrackList trackList) {
                retryNum = 0;
                isNextRequesting = false;
                // A history track started while this page was on its way: its own page is
                // fetched instead, and this one belongs to the list it replaced.
                if (isHistory) {
                    requestLastPlayTracks(historyTrack);
                    return;
                }
                // A null or empty page adds nothing and is not retried, so the queue stays at its
                // end until the next switch on the last item.
                if (trackList != null && trackList.getTracks() != null && !trackList.getTracks().isEmpty()) {
                    mXmPlayerManager.addTracksToPlayList(trackList.getTracks());
                }
            }

            @Override
            public void onError(int code, String message) {
                isNextRequesting = false;
                if (isHistory) {
                    requestLastPlayTracks(historyTrack);
                    return;
                }
                // Stops once three attempts have counted since the last success.
                if (retryNum >= 3) {
                    return;
                }
                // The retry goes back through every check at the top, so it sends nothing if
                // history mode began or the queue is no longer on its last item.
                requestNextList(albumId);
            }
        });
    }

    public boolean isNextRequesting() {
        return isNextRequesting;
    }

    public boolean currentHistory() {
        return isHistory;
    }

    /**
     * Fetches the page that holds the given track and makes it the play list. It shares the
     * isNextRequesting guard with requestNextList, so only one of the two runs at a time; a page
     * request in flight fetches this one when it ends.
     */
    private void requestLastPlayTracks(Track track) {

        // Stored before the guard, so a page request in flight fetches the most recent history
        // track when it finishes.
        historyTrack = track;
        if (isNextRequesting) {
            return;
        }

        retryNum++;
        isNextRequesting = true;

        long tractId = track.getDataId();
        // The track must carry its album, since its album id is read here.
        long albumId = track.getAlbum().getAlbumId();

        Map<String, String> map = new HashMap<>();
        map.put("album_id", String.valueOf(albumId));
        map.put("track_id", String.valueOf(tractId));
        CommonRequest.getLastPlayTracks(map, new IDataCallBack<LastPlayTrackList>() {

            @Override
            public void onSuccess(LastPlayTrackList lastPlayTrackList) {
                retryNum = 0;
                isNextRequesting = false;
                if (lastPlayTrackList != null && lastPlayTrackList.getTracks() != null && !lastPlayTrackList.getTracks().isEmpty()) {
                    List<Track> trackList = lastPlayTrackList.getTracks();
                    int index = 0;
                    // Finds the resumed track on the page; if it is absent, playback starts at
                    // index 0.
                    for (int i = 0; i < trackList.size(); i++) {
                        Track tempTrack = trackList.get(i);
                        if (tempTrack.getDataId() == tractId) {
                            index = i;
                            break;
                        }
                    }
                    // Replaces the whole queue and records its page with ascending order, so later
                    // pages are fetched ascending whatever order was set before.
                    mXmPlayerManager.setPlayList(trackList, index);
                    setPageInfo(lastPlayTrackList.getPageid(), true);
                    // Clears history mode so track switches in the new queue fetch further pages
                    // again.
                    isHistory = false;

                    PlayerMessageEvent.LoadTrackPageMessageEvent event = new PlayerMessageEvent.LoadTrackPageMessageEvent();
                    event.page = lastPlayTrackList.getPageid();
                    event.totalCount = lastPlayTrackList.getTotalCount();
                    EventBus.getDefault().post(event);

                    // When the resumed track is the last on its page, the next page is fetched at
                    // once so the queue has a following track.
                    if (index == trackList.size() - 1) {
                        requestNextList(albumId);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                isNextRequesting = false;
                if (retryNum >= 3) {
                    return;
                }
                requestLastPlayTracks(track);
            }
        });
    }

    /**
     * Matches contentId against the album id when the current track belongs to an album, and
     * against the sound's own id otherwise; an album row with id 42 shows pause while any track of
     * album 42 is playing.
     */
    public static void setPlayStatusImage(long contentId, ImageView imageView) {
        XmPlayerManager mXmPlayerManager = XmPlayerManager.getInstance(AudiobookApplication.getApplication());
        PlayableModel currSound = mXmPlayerManager.getCurrSound();
        if (currSound != null) {
            if (currSound instanceof Track) {
                Track track = (Track) currSound;
                SubordinatedAlbum album = track.getAlbum();
                if (album != null) {
                    setPlayImage(contentId, album.getAlbumId(), imageView, mXmPlayerManager);
                } else {
                    setPlayImage(contentId, currSound.getDataId(), imageView, mXmPlayerManager);
                }
            } else {
                setPlayImage(contentId, currSound.getDataId(), imageView, mXmPlayerManager);
            }
        } else {
            imageView.setImageResource(R.drawable.icon_play);
        }
    }

    private static void setPlayImage(long contentId, long dataId, ImageView imageView, XmPlayerManager mXmPlayerManager) {
        if (contentId == dataId) {
            // Status 5 shows the play icon; any other status of the matching item shows pause, and
            // a non-matching item always shows play.
            if (mXmPlayerManager.getPlayerStatus() == 5) {
                imageView.setImageResource(R.drawable.icon_play);
            } else {
                imageView.setImageResource(R.drawable.icon_pause);
            }
        } else {
            imageView.setImageResource(R.drawable.icon_play);
        }
    }

    /**
     * Stores the index with the time and passes the same time to the player manager's timed pause.
     */
    public void setPausePlayTime(long pauseTime, int index) {
        pausePlayTime = pauseTime;
        pausePlayIndex = index;
        XmPlayerManager.getInstance(AudiobookApplication.getApplication()).pausePlayInMillis(pauseTime);
    }

    public int getPausePlayIndex() {
        // Once the stored time has passed, the index is reported as 0.
        if (System.currentTimeMillis() > pausePlayTime) {
            return 0;
        }
        return pausePlayIndex;
    }

    public boolean isAdCompleted() {
        return isAdCompleted;
    }

    /**
     * Nulls the instance without touching the player manager, so a later getInstance registers new
     * listeners on the same manager.
     */
    public void release() {
        mXmPlayerManager.removePlayerStatusListener(mIXmPlayerStatusListener);
        mXmPlayerManager.removeAdsStatusListener(mIXmAdsStatusListener);
        instance = null;
    }
}
