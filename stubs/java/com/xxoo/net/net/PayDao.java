/* Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): billing stand-in that holds the paying Activity. */
package com.xxoo.net.net;

import android.app.Activity;

public class PayDao {

    private static final PayDao INSTANCE = new PayDao();
    private Activity activity;

    public static PayDao getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
