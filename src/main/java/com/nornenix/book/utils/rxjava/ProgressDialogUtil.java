/*
 * Wraps one spinner progress dialog per instance; it is created on the first showDialog call and
 * reused afterwards, while later calls only update message and cancelable before showing it again.
 */
package com.nornenix.book.utils.rxjava;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtil {

    private ProgressDialog progDialog = null;

    //显示dialog
    public void showDialog(Context context,boolean cancelable) {
        // Only the first call's context builds the dialog; later calls with another context still
        // show the dialog built for the first.
        if(progDialog == null){
            progDialog = new ProgressDialog(context);
            progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDialog.setIndeterminate(false);
        }
        progDialog.setMessage("正在加载...");
        progDialog.setCancelable(cancelable);
        progDialog.show();
    }

    //显示dialog
    public void showDialog(Context context,String message,boolean cancelable) {
        if(progDialog == null){
            progDialog = new ProgressDialog(context);
            progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDialog.setIndeterminate(false);
        }
        progDialog.setMessage(message);
        progDialog.setCancelable(cancelable);
        progDialog.show();
    }

    //隐藏dialog
    public void dismissDialog(){
        // Does nothing when showDialog was never called on this instance.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }
}
