package com.ximalaya.ting.android.sdkdownloader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IDoSomethingProgress;
import com.ximalaya.ting.android.sdkdownloader.exception.BaseRuntimeException;
import com.ximalaya.ting.android.sdkdownloader.model.XmDownloadAlbum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import stubserver.LocalBackend;

/** Downloads: states, progress on the listed Track objects, files in the save path, records kept across restarts. */
@RunWith(RobolectricTestRunner.class)
public class XmDownloadManagerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final IDoSomethingProgress progress = new IDoSomethingProgress() {
        public void begin() { }
        public void success() { }
        public void fail(BaseRuntimeException e) { throw e; }
    };

    private XmDownloadManager create() {
        return XmDownloadManager.Builder(RuntimeEnvironment.getApplication()).maxDownloadThread(2).maxRetryCount(1)
                .savePath(dir.getRoot().getPath()).create();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void downloadedTracksSurviveARestartUntilCleared() throws Exception {
        LocalBackend backend = LocalBackend.start(0);
        try {
            CommonRequest.setBaseUrl(backend.baseUrl());
            XmDownloadManager manager = create();
            manager.downloadTracks(Arrays.asList(103001L, 103002L), true, progress);
            waitFor(() -> manager.getDownloadTrackCount(true) == 2);
            File file = new File(manager.getDownloadedFile(103001L));
            assertTrue(file.length() > 44);
            assertEquals(file.length(), manager.getDownloadTrackInAlbum(103, true).get(0).getDownloadedSize());
            XmDownloadAlbum album = manager.getDownloadAlbums(true).get(0);
            assertEquals(103, album.getAlbumId());
            assertEquals(2, album.getTrackCount());

            XmDownloadManager restarted = create();
            assertEquals(DownloadState.FINISHED, restarted.getSingleTrackDownloadStatus(103002L));
            restarted.clearDownloadedAlbum(103, progress);
            assertEquals(DownloadState.NOADD, restarted.getSingleTrackDownloadStatus(103001L));
            assertFalse(file.exists());
            assertEquals(0, create().getDownloadTrackCount(true));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void pauseStopsAResumeFinishesAndAFailedFetchIsError() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/openapi-gateway-app/tracks/get_batch", ex -> {
            byte[] body = ("{\"tracks\":[{\"dataId\":1,\"playUrl\":\"" + base + "/slow\"},"
                    + "{\"dataId\":2,\"playUrl\":\"" + base + "/missing\"}]}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.createContext("/slow", ex -> {
            ex.sendResponseHeaders(200, 2000);
            OutputStream out = ex.getResponseBody();
            out.write(new byte[1000]);
            out.flush();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            out.write(new byte[1000]);
            ex.close();
        });
        server.createContext("/missing", ex -> {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        try {
            CommonRequest.setBaseUrl(base);
            XmDownloadManager manager = create();
            manager.downloadTracks(Arrays.asList(1L, 2L), true, progress);
            waitFor(() -> manager.getSingleTrackDownloadStatus(2) == DownloadState.ERROR);
            Track slow = manager.getDownloadTracks(false).get(0);
            waitFor(() -> slow.getDownloadedSize() == 1000);
            assertEquals(DownloadState.STARTED, manager.getSingleTrackDownloadStatus(1));
            assertEquals(DownloadState.STOPPED, create().getSingleTrackDownloadStatus(1));

            manager.pauseDownloadSingleTrack(1);
            release.countDown();
            assertEquals(DownloadState.STOPPED, manager.getSingleTrackDownloadStatus(1));

            manager.resumeDownloadSingleTrack(1);
            waitFor(() -> manager.getSingleTrackDownloadStatus(1) == DownloadState.FINISHED);
            assertEquals(2000, slow.getDownloadedSize());
        } finally {
            server.stop(0);
        }
    }
}
