/*
 * Replacement for the unserved audio SDK (stubs/): the download manager. Track ids are looked up
 * through the request client (CommonRequest.getBatchTracks), then each track's audio (playUrl) is
 * fetched over HTTP into savePath/<trackId>.audio by maxDownloadThread workers, with retries. The
 * Track objects handed out by the getters are the live ones whose downloadedSize / downloadSize the
 * workers update. The records (track and state) are saved to savePath/downloads.json, so finished
 * downloads survive a restart; unfinished ones come back STOPPED. Callbacks arrive on the main thread.
 */
package com.ximalaya.ting.android.sdkdownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IDoSomethingProgress;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IXmDownloadTrackCallBack;
import com.ximalaya.ting.android.sdkdownloader.exception.AddDownloadException;
import com.ximalaya.ting.android.sdkdownloader.exception.BaseRuntimeException;
import com.ximalaya.ting.android.sdkdownloader.model.XmDownloadAlbum;
import com.ximalaya.ting.android.sdkdownloader.task.Callback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class XmDownloadManager {
    private static final Gson GSON = new Gson();
    private static XmDownloadManager instance;

    private final File dir;
    private final int connectionTimeOut;
    private final int readTimeOut;
    private final int maxRetryCount;
    private final int progressSpan;
    private final ThreadPoolExecutor executor;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Long, Task> tasks = new LinkedHashMap<>();
    private final List<IXmDownloadTrackCallBack> listeners = new CopyOnWriteArrayList<>();
    private int runs;

    /** One download record: the live Track and its state; run numbers the worker run that may write it. */
    static class Task {
        Track track;
        volatile DownloadState state;
        transient volatile int run;
    }

    public static class Builder {
        private int maxDownloadThread = 1;
        private int connectionTimeOut = 30000;
        private int readTimeOut = 30000;
        private int maxRetryCount;
        private int progressCallBackMaxTimeSpan = 500;
        private String savePath;

        public Builder maxDownloadThread(int n) {
            maxDownloadThread = n;
            return this;
        }

        public Builder connectionTimeOut(int ms) {
            connectionTimeOut = ms;
            return this;
        }

        public Builder readTimeOut(int ms) {
            readTimeOut = ms;
            return this;
        }

        public Builder maxRetryCount(int n) {
            maxRetryCount = n;
            return this;
        }

        public Builder progressCallBackMaxTimeSpan(int ms) {
            progressCallBackMaxTimeSpan = ms;
            return this;
        }

        public Builder savePath(String path) {
            savePath = path;
            return this;
        }

        public XmDownloadManager create() {
            synchronized (XmDownloadManager.class) {
                instance = new XmDownloadManager(this);
                return instance;
            }
        }
    }

    public static Builder Builder(Context context) {
        return new Builder();
    }

    /** The manager made by create(); null before. */
    public static synchronized XmDownloadManager getInstance() {
        return instance;
    }

    private XmDownloadManager(Builder b) {
        dir = new File(b.savePath);
        dir.mkdirs();
        connectionTimeOut = b.connectionTimeOut;
        readTimeOut = b.readTimeOut;
        maxRetryCount = b.maxRetryCount;
        progressSpan = b.progressCallBackMaxTimeSpan;
        executor = new ThreadPoolExecutor(b.maxDownloadThread, b.maxDownloadThread, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        File records = new File(dir, "downloads.json");
        if (records.exists()) {
            try (Reader in = new InputStreamReader(new FileInputStream(records), "UTF-8")) {
                for (Task t : GSON.fromJson(in, Task[].class)) {
                    if (t.state != DownloadState.FINISHED) t.state = DownloadState.STOPPED;
                    tasks.put(t.track.getDataId(), t);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void addDownloadStatueListener(IXmDownloadTrackCallBack listener) {
        listeners.add(listener);
    }

    public void removeDownloadStatueListener(IXmDownloadTrackCallBack listener) {
        listeners.remove(listener);
    }

    public synchronized DownloadState getSingleTrackDownloadStatus(long trackId) {
        Task t = tasks.get(trackId);
        return t == null ? DownloadState.NOADD : t.state;
    }

    /** The finished download's file path, or null. */
    public synchronized String getDownloadedFile(long trackId) {
        return getSingleTrackDownloadStatus(trackId) == DownloadState.FINISHED ? file(trackId).getPath() : null;
    }

    /** Finished (true) or unfinished (false) downloads, as a new list of the live Track objects. */
    public synchronized List<Track> getDownloadTracks(boolean finished) {
        List<Track> list = new ArrayList<>();
        for (Task t : tasks.values()) {
            if ((t.state == DownloadState.FINISHED) == finished) list.add(t.track);
        }
        return list;
    }

    public synchronized List<Track> getDownloadTrackInAlbum(long albumId, boolean finished) {
        List<Track> list = new ArrayList<>();
        for (Track track : getDownloadTracks(finished)) {
            if (track.getAlbum() != null && track.getAlbum().getAlbumId() == albumId) list.add(track);
        }
        return list;
    }

    public synchronized int getDownloadTrackCount(boolean finished) {
        return getDownloadTracks(finished).size();
    }

    public synchronized List<XmDownloadAlbum> getDownloadAlbums(boolean finished) {
        Map<Long, XmDownloadAlbum> albums = new LinkedHashMap<>();
        for (Track track : getDownloadTracks(finished)) {
            if (track.getAlbum() == null) continue;
            XmDownloadAlbum album = albums.get(track.getAlbum().getAlbumId());
            if (album == null) {
                album = new XmDownloadAlbum(track.getAlbum());
                albums.put(album.getAlbumId(), album);
            }
            album.addTrack(track.getDownloadedSize());
        }
        return new ArrayList<>(albums.values());
    }

    /** Looks the tracks up and queues those not yet added. (The flag is not used.) */
    public void downloadTracks(List<Long> trackIds, boolean flag, final IDoSomethingProgress<AddDownloadException> callBack) {
        callBack.begin();
        Map<String, String> params = new HashMap<>();
        params.put("ids", TextUtils.join(",", trackIds));
        CommonRequest.getBatchTracks(params, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList list) {
                synchronized (XmDownloadManager.this) {
                    for (Track track : list.getTracks()) {
                        if (tasks.containsKey(track.getDataId())) continue;
                        Task t = new Task();
                        t.track = track;
                        t.state = DownloadState.WAITING;
                        tasks.put(track.getDataId(), t);
                        submit(t);
                    }
                    save();
                }
                callBack.success();
            }

            @Override
            public void onError(int code, String message) {
                callBack.fail(new AddDownloadException(code, message));
            }
        });
    }

    public void downloadSingleTrack(long trackId, boolean flag, IDoSomethingProgress<AddDownloadException> callBack) {
        downloadTracks(Collections.singletonList(trackId), flag, callBack);
    }

    public synchronized void pauseDownloadSingleTrack(long trackId) {
        final Task t = tasks.get(trackId);
        if (t == null || (t.state != DownloadState.WAITING && t.state != DownloadState.STARTED)) return;
        t.state = DownloadState.STOPPED;
        save();
        post(l -> l.onCancelled(t.track, new Callback.CancelledException("stopped")));
    }

    public synchronized void resumeDownloadSingleTrack(long trackId) {
        Task t = tasks.get(trackId);
        if (t == null || (t.state != DownloadState.STOPPED && t.state != DownloadState.ERROR)) return;
        t.state = DownloadState.WAITING;
        save();
        submit(t);
    }

    public void batchPauseDownloadTracks(List<Long> trackIds, IDoSomethingProgress<BaseRuntimeException> callBack) {
        callBack.begin();
        for (long id : trackIds) pauseDownloadSingleTrack(id);
        callBack.success();
    }

    public void batchResumeDownloadTracks(List<Long> trackIds, IDoSomethingProgress<BaseRuntimeException> callBack) {
        callBack.begin();
        for (long id : trackIds) resumeDownloadSingleTrack(id);
        callBack.success();
    }

    /** Pauses every unfinished download; the callback may be null. */
    public void pauseAllDownloads(IDoSomethingProgress<BaseRuntimeException> callBack) {
        if (callBack != null) callBack.begin();
        for (Track track : getDownloadTracks(false)) pauseDownloadSingleTrack(track.getDataId());
        if (callBack != null) callBack.success();
    }

    public void cancelDownloadSingleTrack(long trackId) {
        remove(Collections.singletonList(trackId));
    }

    public void cancelAllDownloads(IDoSomethingProgress<BaseRuntimeException> callBack) {
        callBack.begin();
        remove(ids(getDownloadTracks(false)));
        callBack.success();
    }

    public void clearDownloadedTrack(long trackId) {
        remove(Collections.singletonList(trackId));
    }

    public void batchClearDownloadedTracks(List<Long> trackIds, IDoSomethingProgress<BaseRuntimeException> callBack) {
        callBack.begin();
        remove(trackIds);
        callBack.success();
    }

    public void clearDownloadedAlbum(long albumId, IDoSomethingProgress<BaseRuntimeException> callBack) {
        callBack.begin();
        remove(ids(getDownloadTrackInAlbum(albumId, true)));
        callBack.success();
    }

    private static List<Long> ids(List<Track> tracks) {
        List<Long> ids = new ArrayList<>();
        for (Track track : tracks) ids.add(track.getDataId());
        return ids;
    }

    /** Drops the records and files of the given tracks; a running download stops. */
    private synchronized void remove(List<Long> trackIds) {
        for (long id : trackIds) {
            Task t = tasks.remove(id);
            if (t == null) continue;
            t.state = DownloadState.STOPPED;
            file(id).delete();
        }
        save();
        post(l -> l.onRemoved());
    }

    private File file(long trackId) {
        return new File(dir, trackId + ".audio");
    }

    private void submit(final Task t) {
        post(l -> l.onWaiting(t.track));
        executor.execute(() -> download(t));
    }

    /** Runs on a worker: fetches the audio, retrying up to maxRetryCount times, unless paused or removed. */
    private void download(final Task t) {
        final Track track = t.track;
        final int run;
        synchronized (this) {
            if (t.state != DownloadState.WAITING || tasks.get(track.getDataId()) != t) return;
            t.state = DownloadState.STARTED;
            run = t.run = ++runs;
        }
        post(l -> l.onStarted(track));
        File part = new File(dir, track.getDataId() + "-" + run + ".part");
        boolean fetched = false;
        IOException error = null;
        for (int attempt = 0; attempt <= maxRetryCount && !fetched && active(t, run); attempt++) {
            try {
                fetched = fetch(t, run, part);
            } catch (IOException e) {
                error = e;
            }
        }
        final IOException failure = error;
        synchronized (this) {
            if (!active(t, run) || !fetched) {
                part.delete();
                if (!active(t, run)) return;
                t.state = DownloadState.ERROR;
                save();
                post(l -> l.onError(track, failure));
                return;
            }
            File file = file(track.getDataId());
            part.renameTo(file);
            track.setDownloadSize(file.length());
            track.setDownloadedSize(file.length());
            t.state = DownloadState.FINISHED;
            save();
        }
        post(l -> l.onSuccess(track));
    }

    /** Whether this run of the task is still wanted (not paused, removed or restarted). */
    private static boolean active(Task t, int run) {
        return t.state == DownloadState.STARTED && t.run == run;
    }

    /** Writes the audio to part; false when the run stopped being wanted meanwhile. */
    private boolean fetch(Task t, int run, File part) throws IOException {
        final Track track = t.track;
        HttpURLConnection conn = (HttpURLConnection) new URL(track.getPlayUrl()).openConnection();
        conn.setConnectTimeout(connectionTimeOut);
        conn.setReadTimeout(readTimeOut);
        try {
            if (conn.getResponseCode() != 200) throw new IOException("HTTP " + conn.getResponseCode());
            track.setDownloadedSize(0);
            track.setDownloadSize(conn.getContentLength());
            long last = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (!active(t, run)) return false;
                    out.write(buf, 0, n);
                    track.setDownloadedSize(track.getDownloadedSize() + n);
                    if (System.currentTimeMillis() - last >= progressSpan) {
                        last = System.currentTimeMillis();
                        final long current = track.getDownloadedSize();
                        post(l -> l.onProgress(track, current, track.getDownloadSize()));
                    }
                }
            }
            return true;
        } finally {
            conn.disconnect();
        }
    }

    private synchronized void save() {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, "downloads.json")), "UTF-8")) {
            GSON.toJson(new ArrayList<>(tasks.values()), out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** A call to one listener. */
    private interface Event {
        void send(IXmDownloadTrackCallBack listener);
    }

    /** Calls every listener on the main thread. */
    private void post(Event event) {
        main.post(() -> {
            for (IXmDownloadTrackCallBack l : listeners) event.send(l);
        });
    }
}
