/*
 * Shows a short system toast, and does nothing when the context is null or the message is empty.
 */
package com.bytedance.pangrowth.reward.core.toast

import android.content.Context
import android.text.TextUtils
import android.widget.Toast

object ToastHelper {
    fun showToast(context: Context?, message: String?) {
        if (context == null || TextUtils.isEmpty(message)) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
