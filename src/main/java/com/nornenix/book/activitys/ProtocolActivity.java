/*
 * Shows either the user agreement or the privacy policy in a WebView, chosen by an int extra that
 * startIntent puts under "type". initView reads that extra and attaches a JsInterface holding the
 * app name and the COMPANY_NAME and KEFU_QQ metadata. It then sets up the WebView, sets the title
 * bar, and loads a bundled asset page for USER_AGREEMENT or a page under APIConfig's base URL for
 * PROTOCOL. The title bar's back button goes through onBackPressed.
 */
package com.nornenix.book.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import androidx.appcompat.app.AppCompatActivity;

import com.nornenix.book.R;
import com.nornenix.book.constant.APIConfig;
import com.nornenix.book.utils.UtilityException;
import com.nornenix.book.widget.LollipopFixedWebView;
import com.nornenix.book.widget.MyAppTitle;
import com.xxoo.net.net.util.PublicUtil;

public class ProtocolActivity extends AppCompatActivity {

    /**
     * Values for the "type" extra. initView handles only these two; any other value leaves the
     * title unset and loads no page.
     */
    public static final int USER_AGREEMENT = 1;
    public static final int PROTOCOL = 2;
    /**
     * Defaults to USER_AGREEMENT, so a launch without the extra shows the user agreement.
     */
    private int type = USER_AGREEMENT;

    /**
     * Starts this screen for one of the two type constants. The key "type" must match the one
     * initView reads.
     */
    public static void startIntent(Context context, int type) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        initView();
    }

    public void initView() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", USER_AGREEMENT);
        }
        LollipopFixedWebView lollipopFixedWebView = findViewById(R.id.webView);
        // Page script reaches the three values through the object name DuanZiObject. Each getter
        // carries JavascriptInterface, which the WebView requires before a method can be called
        // from script.
        lollipopFixedWebView.addJavascriptInterface(new JsInterface(this,
                PublicUtil.getAppName(this), PublicUtil.metadata(this, "COMPANY_NAME"),
                PublicUtil.metadata(this, "KEFU_QQ")), "DuanZiObject");
        WebSettings webSettings = lollipopFixedWebView.getSettings();
        // Script must be on for the pages to call DuanZiObject at all.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Removes these names in case the WebView has them, so page script cannot reach interfaces
        // under those names.
        lollipopFixedWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        lollipopFixedWebView.removeJavascriptInterface("accessibility");
        lollipopFixedWebView.removeJavascriptInterface("accessibilityTraversal");
        if (type == USER_AGREEMENT) {
            setCenterTitle("用户协议");
            lollipopFixedWebView.loadUrl("file:///android_asset/user_agreement.html");
        } else if (type == PROTOCOL) {
            setCenterTitle("隐私政策");
            // The same three values are also sent as the n, gs and qq query parameters. For
            // example, with base URL B and values A, C and Q, the page loaded is B +
            // "privacy/policy.html?n=A&gs=C&qq=Q".
            lollipopFixedWebView.loadUrl(String.format(APIConfig.getBaseUrl() + "privacy/policy.html?n=%s&gs=%s&qq=%s", PublicUtil.getAppName(this),
                    PublicUtil.metadata(this, "COMPANY_NAME"), PublicUtil.metadata(this, "KEFU_QQ")));
        }
    }

    private void setCenterTitle(String title) {
        initMyAppTitle(title);
    }

    /**
     * Sets up the title bar only if the layout has one. A missing view returns silently, and any
     * exception goes to UtilityException.catchException instead of ending the screen.
     */
    public void initMyAppTitle(String title) {
        try {
            MyAppTitle myAppTitle = findViewById(R.id.myAppTitle);
            if (myAppTitle == null) {
                return;
            }
            myAppTitle.initViewsVisible(true, true, false, false);
            myAppTitle.setAppTitle(title);
            myAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            UtilityException.catchException(e);
        }
    }

    /**
     * Holds strings captured at construction, so page script sees the values as they were when
     * initView ran, not as they might be read later.
     */
    public static class JsInterface {
        private Context mContext;
        private String appName;
        private String kefuQQ;
        private String companyName;

        public JsInterface(Context context, String appName, String companyName, String kefuQQ) {
            mContext = context;
            this.appName = appName;
            this.kefuQQ = kefuQQ;
            this.companyName = companyName;
        }

        @JavascriptInterface
        public String getAppName() {
            return appName;
        }

        @JavascriptInterface
        public String getKefuQQ() {
            return kefuQQ;
        }

        @JavascriptInterface
        public String getCompanyName() {
            return companyName;
        }
    }

}
