/*
 * Robolectric tests for the Me tab's entries and the screens they open, run against the shared
 * local stub backend. Each entry is tapped and the next started activity is checked. The feedback
 * screen's empty-input check is tested, and so is the record the backend keeps of sent feedback.
 * The about screen, the bundled user-agreement page, WebViewActivity's URL filter with its
 * back-through-history rule, and its missing-address toast are each checked through their views
 * and shadows.
 */
package com.nornenix.book.activitys;

import static com.nornenix.book.TestUtil.waitFor;
import static com.nornenix.book.activitys.AccountTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.EditText;
import android.widget.TextView;

import com.dravetix.audiobook.AudiobookApplication;
import com.dravetix.audiobook.activity.DownloadActivity;
import com.nornenix.book.R;
import com.nornenix.book.widget.LollipopFixedWebView;
import com.nornenix.book.widget.MyAppTitle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubserver.BookApi;
import stubserver.LocalBackend;

/** The Me tab's entries and the screens they open: feedback, about, protocol pages, web page. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so that the screens' network calls reach the local stub backend.
        LocalBackend.shared();
    }

    @Test
    public void meEntriesOpenTheirScreens() {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        assertOpens(me, me.llFeedback, DuoDuoFeedBackActivity.class);
        assertOpens(me, me.llHistory, DuoDuoReadHistoryListActivity.class);
        assertOpens(me, me.llDownload, DownloadActivity.class);
        assertOpens(me, me.llAbout, DuoDuoAboutMeActivity.class);
        // The "type" extra picks which protocol page opens. The default of 0 makes a missing extra
        // fail the comparison.
        assertEquals(ProtocolActivity.USER_AGREEMENT, assertOpens(me, me.llUserAgreement, ProtocolActivity.class).getIntExtra("type", 0));
        assertEquals(ProtocolActivity.PROTOCOL, assertOpens(me, me.llPrivacy, ProtocolActivity.class).getIntExtra("type", 0));
    }

    /**
     * Taps the entry, then takes and consumes the next started intent. If the tap started nothing,
     * the intent is null and the test fails with an exception.
     */
    private static Intent assertOpens(MeActivity me, View entry, Class<?> screen) {
        tap(entry);
        Intent intent = shadowOf(me).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void feedbackIsSentToTheBackend() {
        // The feedback intent comes from the screen's own factory, with a set-up MeActivity as the
        // context and an empty string as the second argument.
        DuoDuoFeedBackActivity feedback = Robolectric.buildActivity(DuoDuoFeedBackActivity.class,
                DuoDuoFeedBackActivity.getIntentByLarkBook(Robolectric.setupActivity(MeActivity.class), "")).setup().get();
        // Submitting with no description only shows a toast and sends nothing.
        feedback.findViewById(R.id.btnFbSubmit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.etFbDesc)).setText("字体太小");
        ((EditText) feedback.findViewById(R.id.etFbContact)).setText("qq 12345");
        feedback.findViewById(R.id.btnFbSubmit).performClick();
        // Submission is asynchronous, so the test polls until the screen finishes after a
        // successful send.
        waitFor(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Takes the last feedback entry the backend recorded, because the shared backend keeps
        // entries from earlier tests.
        Map<String, String> sent = BookApi.feedback().get(BookApi.feedback().size() - 1);
        assertEquals("字体太小", sent.get("desc"));
        assertEquals("qq 12345", sent.get("contact"));
    }

    @Test
    public void aboutShowsNameAndVersionAndLinksThePrivacyPolicy() {
        DuoDuoAboutMeActivity about = Robolectric.setupActivity(DuoDuoAboutMeActivity.class);
        assertFalse(((TextView) about.findViewById(R.id.tvAmAppName)).getText().toString().isEmpty());
        assertTrue(((TextView) about.findViewById(R.id.tvAmVersion)).getText().toString().startsWith("版本号："));
        about.findViewById(R.id.tvAmPrivacy).performClick();
        assertEquals(ProtocolActivity.PROTOCOL, shadowOf(about).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void userAgreementIsTheBundledPage() throws Exception {
        ProtocolActivity page = protocol(ProtocolActivity.USER_AGREEMENT);
        assertEquals("用户协议", title(page));
        // The agreement comes from a bundled asset, and the test checks that the asset itself
        // contains the page title.
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(webView(page)).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open("user_agreement.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
        }
        ((MyAppTitle) page.findViewById(R.id.myAppTitle)).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void webPageLoadsOnlyHttpAndBackWalksItsHistory() {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra(WebViewActivity.EXTRA_URL, "https://books.example/a")).setup().get();
        assertEquals("站外搜书", title(web));
        ShadowWebView shadow = shadowOf(webView(web));
        assertEquals("https://books.example/a", shadow.getLastLoadedUrl());
        // Returning true keeps the WebView from loading the URL, so a non-http scheme is blocked
        // while an http link is left to load.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView(web), request("intent://open")));
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(webView(web), request("http://books.example/b")));
        // While the shadow reports history, Back steps back in the page. Once there is no history,
        // Back finishes the activity.
        shadow.setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadow.setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void webPageWithoutAnAddressSaysSo() {
        // Set by hand the way the app's start sets it, because the test builds the screen directly
        // without that start.
        AudiobookApplication.application = RuntimeEnvironment.getApplication(); // as the start sets it
        Robolectric.setupActivity(WebViewActivity.class);
        assertEquals("网页链接为空，请重试", ShadowToast.getTextOfLatestToast());
    }

    private static ProtocolActivity protocol(int type) {
        return Robolectric.buildActivity(ProtocolActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    private static LollipopFixedWebView webView(android.app.Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    private static String title(android.app.Activity activity) {
        return ((TextView) ((MyAppTitle) activity.findViewById(R.id.myAppTitle)).getChildAt(1)).getText().toString();
    }

    /**
     * A minimal GET request for the main frame, made with a gesture, not a redirect, and with no
     * headers. Only its URL changes between calls.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }
}
