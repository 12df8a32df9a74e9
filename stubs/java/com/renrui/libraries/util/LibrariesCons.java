/* Replacement for the unserved com.renrui.libraries library (stubs/): holds the library's Context. */
package com.renrui.libraries.util;

import android.content.Context;

public class LibrariesCons {

    private static Context context;

    public static void setContext(Context value) {
        context = value;
    }
}
