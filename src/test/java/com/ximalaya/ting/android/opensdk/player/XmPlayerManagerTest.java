package com.ximalaya.ting.android.opensdk.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The player's list rules and the order of its status callbacks (MediaPlayer shadowed, 2 s sounds). */
@RunWith(RobolectricTestRunner.class)
public class XmPlayerManagerTest {
    private final List<String> events = new ArrayList<>();
    private XmPlayerManager player;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        player = XmPlayerManager.getInstance(RuntimeEnvironment.getApplication());
        player.addPlayerStatusListener(new IXmPlayerStatusListener() {
            public void onPlayStart() { events.add("start"); }
            public void onPlayPause() { events.add("pause"); }
            public void onPlayStop() { events.add("stop"); }
            public void onSoundPlayComplete() { events.add("complete"); }
            public void onSoundPrepared() { events.add("prepared"); }
            public void onSoundSwitch(PlayableModel last, PlayableModel cur) {
                events.add("switch " + (last == null ? 0 : ((Track) last).getDataId()) + ">" + ((Track) cur).getDataId());
            }
            public void onBufferingStart() { events.add("buffering"); }
            public void onBufferingStop() { events.add("buffered"); }
            public void onBufferProgress(int percent) { }
            public void onPlayProgress(int currPos, int duration) { }
            public boolean onError(XmPlayerException e) { events.add("error"); return false; }
        });
    }

    @After
    public void tearDown() {
        XmPlayerManager.release();
    }

    private static List<Track> tracks(long... ids) {
        List<Track> list = new ArrayList<>();
        for (long id : ids) {
            Track track = new Track();
            track.setDataId(id);
            track.setPlayUrl("http://127.0.0.1/audio/track/" + id + ".wav");
            list.add(track);
        }
        return list;
    }

    @Test
    public void playsInOrderAndStaysPutAtTheEnds() {
        player.playList(tracks(1, 2, 3), 0);
        assertEquals(1, player.getPlayerStatus());
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("switch 0>1", "buffering", "buffered", "prepared", "start"), events);
        assertTrue(player.isPlaying());

        assertFalse(player.hasPreSound());
        player.playPre();
        assertEquals(0, player.getCurrentIndex());
        player.playNext();
        player.playNext();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, player.getCurrentIndex());
        assertFalse(player.hasNextSound());
        player.playNext();
        assertEquals(2, player.getCurrentIndex());
        assertEquals("start", events.get(events.size() - 1));

        player.pause();
        assertEquals(5, player.getPlayerStatus());
        assertEquals("pause", events.get(events.size() - 1));
    }

    @Test
    public void listModeGoesOnAfterEachSoundAndStopsAfterTheLast() {
        player.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST);
        player.playList(tracks(1, 2), 0);
        shadowOf(getMainLooper()).idle();
        events.clear();

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(Arrays.asList("complete", "switch 1>2", "buffering", "buffered", "prepared", "start"), events);
        assertTrue(player.getHistoryPos(1) > 0);

        events.clear();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(Arrays.asList("complete", "stop"), events);
        assertEquals(5, player.getPlayerStatus());
    }

    @Test
    public void setPlayListKeepsTheCurrentSoundPlaying() {
        player.playList(tracks(5), 0);
        shadowOf(getMainLooper()).idle();
        events.clear();

        player.setPlayList(tracks(4, 5, 6), 1);
        shadowOf(getMainLooper()).idle();
        assertTrue(events.isEmpty());
        assertTrue(player.isPlaying());
        assertEquals(1, player.getCurrentIndex());
        assertTrue(player.hasNextSound());
    }
}
