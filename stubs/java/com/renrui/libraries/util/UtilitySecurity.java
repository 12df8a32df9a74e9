/* Replacement for the unserved com.renrui.libraries library (stubs/): null-safe view and string helpers. */
package com.renrui.libraries.util;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class UtilitySecurity {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /** Shows the view, or hides it with GONE. */
    public static void resetVisibility(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    /** colorResId is a colour resource id (R.color.*). */
    public static void setTextColor(TextView view, int colorResId) {
        if (view != null) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), colorResId));
        }
    }

    public static void setChecked(CompoundButton button, boolean checked) {
        if (button != null) {
            button.setChecked(checked);
        }
    }
}
