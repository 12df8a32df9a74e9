/*
 * Covers the account flows through the real screens against LocalBackend. register fills in and
 * submits RegisterActivity, then waits for its first toast. logIn fills in and submits
 * LoginActivity without waiting. tap clicks a view after moving past the double-click guard. Each
 * test instance gets its own user name, so registrations don't collide on the shared backend.
 * Outcomes are read from toasts, from CacheUtils and from the MeActivity views, which update in
 * place when a login completes.
 */
package com.nornenix.book.activitys;

import static android.os.Looper.getMainLooper;
import static com.nornenix.book.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.renrui.libraries.util.LibUtility;
import com.xxoo.net.net.CacheUtils;
import com.xxoo.net.net.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.LocalBackend;

/** Register, log in, log out and delete the account through the screens, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static int users;
    /**
     * users is static, so every instance takes the next counter value. With nanoTime % 100000 =
     * 4321 and a counter of 0, the name is "user43210". Names stay at most 10 characters while the
     * counter has one digit.
     */
    private final String name = "user" + System.nanoTime() % 100000 + users++;
    /**
     * Set by onLogin only while this instance is subscribed to EventBus, which happens around the
     * login in the first test.
     */
    private LoginEvent loginEvent;

    @Before
    public void setUp() throws Exception {
        LocalBackend.shared();
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        loginEvent = event;
    }

    @Test
    public void registerThenLogInFromTheMeTab() {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        // Before any login, the name view shows the register/login prompt and the exit row is
        // hidden. Tapping the name opens LoginActivity.
        assertEquals("注册/登录", me.tvUsername.getText().toString());
        assertEquals(View.GONE, me.llExit.getVisibility());
        tap(me.tvUsername);
        assertEquals(LoginActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());

        register(name, "secret1", "secret1", true);
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        // Subscribes only around the login. Unsubscribing in finally keeps a failed wait from
        // leaving this instance on the default bus.
        EventBus.getDefault().register(this);
        try {
            LoginActivity login = logIn(name, "secret1");
            // The login screen finishes itself on success.
            waitFor(login::isFinishing);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(loginEvent);
        // The credentials are kept in CacheUtils, and MeActivity shows the ID and member status
        // once logged in.
        assertEquals(name, CacheUtils.getUserPassword().getUserName());
        assertEquals("secret1", CacheUtils.getUserPassword().getPassword());
        assertEquals("ID：" + name, me.tvUsername.getText().toString());
        assertEquals("普通会员", me.tvStatus.getText().toString());
        assertEquals(View.VISIBLE, me.llExit.getVisibility());
    }

    @Test
    public void registerRefusesBadInputWithTheCodesToasts() {
        // Each case breaks one rule while the other fields are valid. The toast appears without a
        // server call and the screen stays open.
        assertRefused(register("ab", "secret1", "secret1", true), "请输入3-11位的用户名");
        assertRefused(register(name, "12345", "12345", true), "请输入6-16位的密码");
        assertRefused(register(name, "secret!1", "secret!1", true), "密码只能输入字母和数字");
        assertRefused(register(name, "secret1", "secret2", true), "两次输入的密码不一致");
        assertRefused(register(name, "secret1", "secret1", false), "请先勾选同意用户协议和隐私政策");
        // The first valid registration succeeds. Repeating the same name is refused by the server,
        // whose toast comes later, so waitFor is used instead of assertRefused.
        register(name, "secret1", "secret1", true);
        RegisterActivity again = register(name, "secret1", "secret1", true);
        waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void logInRefusesBadInputAndAWrongPassword() {
        assertRefused(logIn("ab", "secret1"), "请输入3-11位的用户名");
        // A 17-character password is too long, just as 5 characters was too short for register.
        assertRefused(logIn(name, "secret1234567890x"), "请输入6-16位的密码");
        assertRefused(logIn(name, "secret@1"), "密码只能输入字母和数字");
        register(name, "secret1", "secret1", true);
        // A wrong password for an existing user is refused by the server, and the user stays
        // logged out.
        LoginActivity login = logIn(name, "secret2");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(CacheUtils.isLogin());
    }

    @Test
    public void logOutAfterConfirming() {
        MeActivity me = loggedInMe();
        tap(me.llExit);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出登录账号？", shadowOf(confirm).getMessage().toString());
        // The negative button keeps the session. The positive one below clears it, resets the name
        // view and hides both the exit and delete rows.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(CacheUtils.isLogin());
        tap(me.llExit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(CacheUtils.isLogin());
        assertEquals("", CacheUtils.getUserPassword().getUserName());
        assertEquals("注册/登录", me.tvUsername.getText().toString());
        assertEquals(View.GONE, me.llExit.getVisibility());
        assertEquals(View.GONE, me.llDeleteAccount.getVisibility());
    }

    @Test
    public void deleteAccountAfterConfirmAndPassword() {
        MeActivity me = loggedInMe();
        tap(me.llDeleteAccount);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // After the confirmation, a second dialog asks for the password, and its custom view is
        // the EditText.
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = (EditText) shadowOf(password).getView();
        field.setText("wrong12");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A wrong password keeps the dialog open and the user logged in, so the same dialog is
        // used again with the right password.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(password.isShowing());
        assertTrue(CacheUtils.isLogin());

        field.setText("secret1");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !password.isShowing());
        assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(CacheUtils.isLogin());
        assertEquals("注册/登录", me.tvUsername.getText().toString());
        // Once deleted, the account can no longer log in.
        LoginActivity login = logIn(name, "secret1");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    private MeActivity loggedInMe() {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        // MeActivity updates in place after logInNewUser, so its delete row is visible on return.
        logInNewUser(name);
        assertEquals(View.VISIBLE, me.llDeleteAccount.getVisibility());
        return me;
    }

    /** Registers name (password secret1) and logs in, through the two screens. */
    public static void logInNewUser(String name) {
        register(name, "secret1", "secret1", true);
        LoginActivity login = logIn(name, "secret1");
        waitFor(login::isFinishing);
    }

    static RegisterActivity register(String user, String password, String confirm, boolean agree) {
        // Resetting first means any toast read afterwards came from this screen. If no toast
        // appeared during the click, the server's answer is awaited, so register returns only once
        // there is an outcome.
        ShadowToast.reset();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.etUserName.setText(user);
        activity.etPassword.setText(password);
        activity.etPasswordConfirm.setText(confirm);
        activity.cbProtocol.setChecked(agree);
        activity.fabRegister.performClick();
        if (ShadowToast.getTextOfLatestToast() == null) {
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        }
        return activity;
    }

    static LoginActivity logIn(String user, String password) {
        // Unlike register, this does not wait. Callers wait for a toast or for the screen to
        // finish, as their case needs.
        ShadowToast.reset();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.etUserName.setText(user);
        activity.etPassword.setText(password);
        activity.fabLogin.performClick();
        return activity;
    }

    private static void assertRefused(android.app.Activity screen, String toast) {
        // Idling runs posted work so a refusal's toast is in place. The screen must still be open
        // afterwards.
        shadowOf(getMainLooper()).idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /** Me drops taps within 500 ms of the last one (maybe another test's): let the clock move. */
    static void tap(View view) {
        // Advances looper time in 100 ms steps while LibUtility.isFastDoubleClick() reports a
        // recent tap. It then adds 600 ms, past the 500 ms window, before clicking.
        while (LibUtility.isFastDoubleClick()) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }
}
