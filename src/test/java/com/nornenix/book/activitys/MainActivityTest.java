/*
 * Robolectric tests for MainActivity, the main shell with its bottom bar and tabs, and for what
 * happens on Back. A fresh, fully set-up activity is built for every test. The first test taps a
 * bar entry and checks the selected tab, the radio buttons and the label colours. The second
 * covers the exit rule of pressing Back twice. The third starts one track through XmPlayerManager
 * and checks that Back then asks for confirmation before the activity finishes. The player manager
 * is released after each test.
 */
package com.nornenix.book.activitys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.dravetix.audiobook.event.MenuTabonBackPressedEvent;
import com.nornenix.book.R;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** The main shell: bottom bar and tabs, and the back rules. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own activity, already
     * taken through create, start and resume by setup().
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    @After
    public void tearDown() {
        // Runs after every test so that playback started in backWhilePlayingAsksFirst does not
        // carry into the next test.
        XmPlayerManager.release();
    }

    /**
     * Reads the text colour a bar label currently shows, so the selected and unselected colours
     * can be compared.
     */
    private int colour(int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void barTapSwitchesTabAndColoursIt() {
        assertNull(ShadowAlertDialog.getLatestDialog()); // the WXPayEntryActivity check passed
        // Lets 600 ms of delayed main-thread work from start-up run before the tap, so that work
        // cannot change the tab after the assertions.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        main.findViewById(R.id.rlMaBookCity).performClick();
        assertEquals(MainActivity.TAB_BookCity, ((TabHost) main.findViewById(R.id.htMaTabHost)).getCurrentTabTag());
        assertTrue(((RadioButton) main.findViewById(R.id.rbMaBookCity)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.rbMaFind)).isChecked());
        assertEquals(main.getColor(R.color.blue_b383_2), colour(R.id.tvMaBookCity));
        assertEquals(main.getColor(R.color.gary_c5c5_2), colour(R.id.tvMaFind));
    }

    @Test
    public void backTwiceLeaves() {
        // The first Back comes as the event a tab posts. It only shows the press-again toast, and
        // the next Back finishes the activity.
        EventBus.getDefault().post(new MenuTabonBackPressedEvent()); // a tab's back, as the audio tab sends it
        assertEquals(main.getString(R.string.news_exit_twice_string), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWhilePlayingAsksFirst() {
        // Every source gets a 2000 ms duration and no preparation delay, so the shadow media
        // player can prepare and play the test track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Track track = new Track();
        track.setDataId(1);
        track.setPlayUrl("http://127.0.0.1/audio/track/1.wav");
        XmPlayerManager.getInstance(main).playList(Collections.singletonList(track), 0);
        shadowOf(getMainLooper()).idle();
        // The player service is started with its notification as an extra, and the test checks
        // that notification's small icon.
        Notification shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
                .getParcelableExtra(XmPlayerService.EXTRA_NOTIFICATION);
        assertEquals(R.drawable.notification_default, shown.getSmallIcon().getResId());

        // With a track playing, Back opens a dialog instead of finishing. Only its positive
        // button, once the main looper has run, finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
