/*
 * Replacement for the unserved audio SDK (stubs/): the player, in-process on android.media.MediaPlayer.
 * It keeps one list of Tracks and a current index, and plays a track's downloaded file when the
 * downloader has finished it, else its playUrl from the backend (asked for by id when a track has
 * none). getPlayerStatus: 0 idle (nothing loaded), 1 preparing, 3 playing, 5 paused / stopped /
 * completed. Listeners are called on the main thread, after the status is set: onSoundSwitch(previous
 * Track, new Track), onBufferingStart, onBufferingStop, onSoundPrepared, onPlayStart; onPlayProgress
 * every second while playing. The position reached in each track is kept in SharedPreferences
 * (getHistoryPos) and playback resumes there. No ads are played.
 */
package com.ximalaya.ting.android.opensdk.player;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.ModelUtil;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmPlayerManager {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 5;

    public interface IConnectListener {
        void onConnected();
    }

    private static XmPlayerManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SharedPreferences history;
    private final List<IXmPlayerStatusListener> listeners = new CopyOnWriteArrayList<>();
    private final List<IConnectListener> connectListeners = new CopyOnWriteArrayList<>();
    private final List<Track> playList = new ArrayList<>();
    private int index = -1;
    private int status = STATE_IDLE;
    private boolean preparing;
    private boolean prepared;
    private boolean playWhenPrepared;
    private MediaPlayer player;
    private XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE;
    private static XmDownloadManager downloadManager;
    private int notificationId;
    private Notification notification;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (status != STATE_PLAYING) return;
            savePosition();
            for (IXmPlayerStatusListener l : listeners) l.onPlayProgress(player.getCurrentPosition(), player.getDuration());
            handler.postDelayed(this, 1000);
        }
    };

    private final Runnable timer = this::pause;

    private XmPlayerManager(Context context) {
        this.context = context;
        history = context.getSharedPreferences("xm_player_history", Context.MODE_PRIVATE);
    }

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) instance = new XmPlayerManager(context.getApplicationContext());
        return instance;
    }

    /** Stops playback, removes the notification and drops the player; getInstance makes a new one. */
    public static synchronized void release() {
        if (instance == null) return;
        XmPlayerManager p = instance;
        instance = null;
        p.savePosition();
        p.handler.removeCallbacksAndMessages(null);
        if (p.player != null) p.player.release();
        p.closeNotification();
    }

    /** Keeps the app's notification (for its small icon); listeners added now hear onConnected next. */
    public void init(int notificationId, Notification notification) {
        this.notificationId = notificationId;
        this.notification = notification;
        // Unlike the SDK, which calls onConnected once its player service has been bound, this
        // stub posts the call straight away, so a listener added after that post has run never
        // hears it.
        handler.post(() -> {
            for (IConnectListener l : connectListeners) l.onConnected();
        });
    }

    public void addOnConnectedListerner(IConnectListener listener) {
        connectListeners.add(listener);
    }

    public void removeOnConnectedListerner(IConnectListener listener) {
        connectListeners.remove(listener);
    }

    public void setPlayMode(XmPlayListControl.PlayMode mode) {
        playMode = mode;
    }

    /** Lets the player find downloaded files (kept for the process, across release). */
    public void setCommonBusinessHandle(XmDownloadManager downloadManager) {
        XmPlayerManager.downloadManager = downloadManager;
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        listeners.add(listener);
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        listeners.remove(listener);
    }

    /**
     * The listener is dropped here, while the SDK's player keeps it and reports to it around the
     * ads it plays.
     */
    public void addAdsStatusListener(IXmAdsStatusListener listener) {
    }

    public void removeAdsStatusListener(IXmAdsStatusListener listener) {
    }

    public void playList(CommonTrackList<Track> list, int startIndex) {
        playList(list.getTracks(), startIndex);
    }

    /** Replaces the list and plays the track at startIndex. */
    public void playList(List<Track> list, int startIndex) {
        playList.clear();
        playList.addAll(list);
        switchTo(startIndex, true);
    }

    /** Replaces the list; the track at index becomes current, without a restart when it already is. */
    public void setPlayList(List<Track> list, int index) {
        Track current = current();
        playList.clear();
        playList.addAll(list);
        if (current != null && index >= 0 && index < list.size() && list.get(index).getDataId() == current.getDataId()) {
            this.index = index;
        } else {
            switchTo(index, false);
        }
    }

    public void addTracksToPlayList(List<Track> list) {
        playList.addAll(list);
    }

    public List<Track> getPlayList() {
        return new ArrayList<>(playList);
    }

    public int getPlayListSize() {
        return playList.size();
    }

    public int getCurrentIndex() {
        return index;
    }

    /** The current Track, or for a "schedule" track the Schedule it stands for; null when none. */
    public PlayableModel getCurrSound() {
        Track track = current();
        if (track != null && "schedule".equals(track.getKind())) return ModelUtil.trackToSchedule(track);
        return track;
    }

    public Track getCurrSoundIgnoreKind(boolean ignoreKind) {
        return current();
    }

    public boolean hasPreSound() {
        return index > 0;
    }

    public boolean hasNextSound() {
        return index >= 0 && index < playList.size() - 1;
    }

    public void playPre() {
        if (hasPreSound()) switchTo(index - 1, true);
    }

    public void playNext() {
        if (hasNextSound()) switchTo(index + 1, true);
    }

    public void play() {
        if (current() == null || status == STATE_PLAYING) return;
        playWhenPrepared = true;
        if (prepared) {
            start();
        } else {
            status = STATE_PREPARING;
            if (!preparing) prepare();
        }
    }

    public void pause() {
        if (status != STATE_PLAYING && status != STATE_PREPARING) return;
        if (status == STATE_PLAYING) {
            savePosition();
            player.pause();
        }
        playWhenPrepared = false;
        status = STATE_PAUSED;
        handler.removeCallbacks(tick);
        showNotification();
        for (IXmPlayerStatusListener l : listeners) l.onPlayPause();
    }

    public boolean isPlaying() {
        return status == STATE_PLAYING;
    }

    public int getPlayerStatus() {
        return status;
    }

    /** Milliseconds; the track's own duration until the player knows it. */
    public int getDuration() {
        if (prepared) return player.getDuration();
        Track track = current();
        return track == null ? 0 : track.getDuration() * 1000;
    }

    public void seekToByPercent(float percent) {
        if (prepared) player.seekTo((int) (player.getDuration() * percent));
    }

    /** The position (ms) last reached in the track, 0 if none. */
    public int getHistoryPos(long trackId) {
        return history.getInt(String.valueOf(trackId), 0);
    }

    /** Pauses when the wall clock reaches the given time (ms); 0 cancels. */
    public void pausePlayInMillis(long time) {
        handler.removeCallbacks(timer);
        if (time > 0) handler.postDelayed(timer, Math.max(0, time - System.currentTimeMillis()));
    }

    public void closeNotification() {
        context.stopService(new Intent(context, XmPlayerService.class));
    }

    private Track current() {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    private void switchTo(int newIndex, boolean start) {
        Track previous = current();
        if (status == STATE_PLAYING) savePosition();
        handler.removeCallbacks(tick);
        if (player != null) player.reset();
        prepared = false;
        preparing = false;
        index = newIndex;
        Track track = current();
        playWhenPrepared = start;
        status = track == null ? STATE_IDLE : start ? STATE_PREPARING : STATE_PAUSED;
        for (IXmPlayerStatusListener l : listeners) l.onSoundSwitch(previous, track);
        if (track != null) prepare();
    }

    private void prepare() {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(mp -> onPrepared());
            player.setOnCompletionListener(mp -> onCompletion());
            player.setOnErrorListener((mp, what, extra) -> {
                fail(new XmPlayerException(what, extra, "playback failed"));
                return true;
            });
        }
        player.reset();
        prepared = false;
        preparing = true;
        Track track = current();
        String file = downloadManager == null ? null : downloadManager.getDownloadedFile(track.getDataId());
        String source = file != null ? file : track.getPlayUrl();
        if (source == null) {
            fetchPlayUrl(track.getDataId());
            return;
        }
        for (IXmPlayerStatusListener l : listeners) l.onBufferingStart();
        try {
            player.setDataSource(source);
            player.prepareAsync();
        } catch (Exception e) {
            fail(new XmPlayerException(0, 0, String.valueOf(e.getMessage())));
        }
    }

    /** A track known by id only (as one rebuilt from history) gets its play URL from the backend. */
    private void fetchPlayUrl(long trackId) {
        CommonRequest.getBatchTracks(Collections.singletonMap("ids", String.valueOf(trackId)), new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList list) {
                Track track = current();
                if (!preparing || track == null || track.getDataId() != trackId) return;
                if (list.getTracks().isEmpty()) {
                    fail(new XmPlayerException(404, 0, "no track " + trackId));
                    return;
                }
                if (track.getPlayUrl() == null) track.setPlayUrl(list.getTracks().get(0).getPlayUrl());
                prepare();
            }

            @Override
            public void onError(int code, String message) {
                Track track = current();
                if (preparing && track != null && track.getDataId() == trackId) fail(new XmPlayerException(code, 0, message));
            }
        });
    }

    private void onPrepared() {
        preparing = false;
        prepared = true;
        int pos = getHistoryPos(current().getDataId());
        if (pos > 0 && pos < player.getDuration() - 1000) player.seekTo(pos);
        for (IXmPlayerStatusListener l : listeners) l.onBufferingStop();
        for (IXmPlayerStatusListener l : listeners) l.onSoundPrepared();
        if (playWhenPrepared) start();
    }

    private void start() {
        player.start();
        status = STATE_PLAYING;
        handler.removeCallbacks(tick);
        handler.post(tick);
        showNotification();
        for (IXmPlayerStatusListener l : listeners) l.onPlayStart();
    }

    private void onCompletion() {
        savePosition();
        status = STATE_PAUSED;
        handler.removeCallbacks(tick);
        for (IXmPlayerStatusListener l : listeners) l.onSoundPlayComplete();
        if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_LIST && hasNextSound()) {
            switchTo(index + 1, true);
        } else {
            showNotification();
            for (IXmPlayerStatusListener l : listeners) l.onPlayStop();
        }
    }

    private void fail(XmPlayerException e) {
        preparing = false;
        prepared = false;
        status = STATE_PAUSED;
        handler.removeCallbacks(tick);
        for (IXmPlayerStatusListener l : listeners) l.onError(e);
        for (IXmPlayerStatusListener l : listeners) l.onPlayStop();
    }

    private void savePosition() {
        Track track = current();
        if (prepared && track != null) {
            history.edit().putInt(String.valueOf(track.getDataId()), player.getCurrentPosition()).apply();
        }
    }

    private void showNotification() {
        if (notification == null) return;
        Intent intent = new Intent(context, XmPlayerService.class)
                .putExtra(XmPlayerService.EXTRA_ID, notificationId)
                .putExtra(XmPlayerService.EXTRA_NOTIFICATION, XmNotificationCreater.getInstanse(context)
                        .createNotification(notification, current(), status == STATE_PLAYING));
        ContextCompat.startForegroundService(context, intent);
    }
}
