/*
 * Both constructors pass the given context through getFixedContext before it reaches WebView, so
 * inflation from XML and creation in code get the same treatment.
 */
package com.nornenix.book.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that gets a fresh configuration context on Android 5.x, where inflating a WebView with
 * the activity context can crash.
 */
public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(getFixedContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    private static Context getFixedContext(Context context) {
        // Only API 21 and 22 take this branch; on API 23, for example, the range check fails and
        // the given context is used unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Returns a new context derived from the given one, so the WebView is not built on
            // that context directly.
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
