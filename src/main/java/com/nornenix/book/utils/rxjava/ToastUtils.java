/*
 * Static toast helper: init stores the context that show needs, so init must run before the first
 * call to show.
 */
package com.nornenix.book.utils.rxjava;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Context context;

    public static void init(Context ctx) {
        // The application context is kept instead of ctx, so the static field never holds an
        // activity.
        context = ctx.getApplicationContext();
    }

    public static void show(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
