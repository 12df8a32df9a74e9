/*
 * Finishes in onCreate right after the required superclass call and sets no layout, so any launch
 * returns straight to whoever started it.
 */
package com.nornenix.book.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * WeChat pay callback screen (looked up by MainActivity). No WeChat SDK is linked, so it only
 * closes.
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
