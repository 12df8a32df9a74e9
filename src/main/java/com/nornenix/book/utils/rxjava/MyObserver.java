/*
 * Base RxJava observer that adds a loading dialog, error messages and disposal around a
 * subscription. onSubscribe keeps the Disposable and optionally shows a progress dialog; each
 * value goes to the subclass through onNextRealize. On a terminal event the dialog is dismissed
 * and the subscription disposed; on error a readable message is first built, toasted and passed to
 * the subclass together with the exception.
 */
package com.nornenix.book.utils.rxjava;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class MyObserver<T> implements Observer<T> {

    private static final String TAG = "MyObserver";
    private Context ctx;
    private Disposable disposable;
    private boolean isShowLoadDialog;
    private ProgressDialogUtil dialogUtil;

    public MyObserver(Context ctx, boolean isShowLoadDialog) {
        this.ctx = ctx;
        this.isShowLoadDialog = isShowLoadDialog;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
        // The dialog exists only when requested; dismissDialog checks for null so both modes share
        // one terminal path.
        if (isShowLoadDialog) {
            dialogUtil = new ProgressDialogUtil();
            dialogUtil.showDialog(ctx, true);
        }
    }

    @Override
    public void onNext(T response) {
        onNextRealize(response);
    }

    @Override
    public void onError(Throwable e) {
        // The message is built and toasted before the subclass sees the error, and the dialog is
        // dismissed only afterwards.
        String message = showConnectError(e);
        onError(e, message);
        dismissDialog();
        disposeIt();
    }

    @Override
    public void onComplete() {
        dismissDialog();
        disposeIt();
    }

    private void dismissDialog(){
        if (dialogUtil != null) {
            dialogUtil.dismissDialog();
        }
    }

    private void disposeIt(){
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }


    public abstract void onNextRealize(T responseBody);


    public abstract void onError(Throwable e, String errorMes);


    /**
     * Network availability is checked first, so with no connection every exception maps to the
     * same message and the network dialog is shown.
     */
    public String showConnectError(Throwable e) {

        String message;

        if (!NetUtil.isNetWorkAvailable(ctx)) {
            NetWorkNotHint.getInstance().show(ctx);
            message = "网络未连接";
        } else if (e instanceof SocketTimeoutException) {
            message = "连接超时，请重试";
        } else if (e instanceof HttpException) {
            message = "网络请求出错，请重试";
        } else if (e instanceof IOException) {
            message = "网络出错，请重试";
        } else if (e instanceof ParseException || e instanceof JSONException) {
            message = "数据解析错误";
        } else {
            message = "连接失败，请重试,";
        }

        ToastUtils.show(message);

        return message;
    }



}
