/* Replacement for the unserved com.renrui.libraries library (stubs/): null-safe listener setters. */
package com.renrui.libraries.util;

import android.view.View;

public class UtilitySecurityListener {

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
