/*
 * Walks the app start under Robolectric. launch builds the activity named by the package's
 * launcher intent, answerPrivacy clicks a button on the latest dialog, next waits for a started
 * intent and builds that activity, and reached describes where the start ended. firstStart prints
 * the backend URL and the screen reached. The other tests check that refusing finishes the splash
 * without starting anything, and that a second start skips the dialog and logs in with the
 * credentials stored in CacheUtils.
 */
package com.nornenix.book;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.nornenix.book.activitys.MainActivity;
import com.nornenix.book.utils.rxjava.RetrofitUtils;
import com.xxoo.net.net.CacheUtils;
import com.xxoo.net.net.common.dto.RegisterUserDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.LocalBackend;

/**
 * The app start (launcher intent -> splash -> consent -> main screen) against the stand-in
 * backend. firstStart is also the start command (README): it prints what the start reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    /** Starts the activity the launcher would, from the app's launcher intent. */
    static Activity launch() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        return open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app));
    }

    static Activity open(Intent intent) throws Exception {
        // The intent's component names the class, and reflection turns that name into an Activity
        // type. Any screen an intent names can then be built and taken through setup.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the activity starts its next screen, and opens that. */
    static Activity next(Activity from) throws Exception {
        // Peeking leaves the intent in the queue, so the following get takes the same one. waitFor
        // fails after ten seconds if nothing is started.
        TestUtil.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return open(shadowOf(from).getNextStartedActivity());
    }

    static void answerPrivacy(boolean consent) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Positive gives consent and negative refuses. Idling afterwards runs the work the click
        // posts.
        dialog.getButton(consent ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static String reached(Activity activity) {
        String text = "reached " + activity.getClass().getSimpleName();
        // Only MainActivity adds its current tab tag and the state of the rbMaFind button, giving
        // for example "reached MainActivity, tab Find checked".
        if (activity instanceof MainActivity) {
            TabHost tabs = activity.findViewById(R.id.htMaTabHost);
            RadioButton find = activity.findViewById(R.id.rbMaFind);
            text += ", tab " + tabs.getCurrentTabTag() + (find.isChecked() ? " checked" : " not checked");
        }
        return text;
    }

    @Test
    public void firstStart() throws Exception {
        System.out.println("stand-in backend at " + LocalBackend.shared().baseUrl());
        Activity splash = launch();
        answerPrivacy(true);
        Activity main = next(splash);
        // The splash finishes itself once it has started the next screen.
        assertTrue(splash.isFinishing());
        String reached = reached(main);
        System.out.println(reached);
        assertEquals("reached MainActivity, tab Find checked", reached);
    }

    @Test
    public void rejectedConsentClosesTheApp() throws Exception {
        LocalBackend.shared();
        Activity splash = launch();
        answerPrivacy(false);
        assertTrue(splash.isFinishing());
        // Refusing finishes the splash and starts no other screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void restartLogsInWithStoredCredentials() throws Exception {
        LocalBackend.shared();
        Activity first = launch();
        answerPrivacy(true);
        next(first);
        // Registers the user straight through the Retrofit API, then stores the name and password
        // where the app's start reads them.
        assertTrue(RetrofitUtils.getRetrofit().register(new RegisterUserDto("autologin", "secret1")).blockingFirst().success());
        CacheUtils.setUserNamePassword("autologin", "secret1");

        // consent is remembered: no dialog to answer this time
        Activity main = next(launch());
        assertTrue(main instanceof MainActivity);
        assertEquals("autologin", CacheUtils.getLoginData().getUserName());
        assertTrue(CacheUtils.isLogin());
    }
}
