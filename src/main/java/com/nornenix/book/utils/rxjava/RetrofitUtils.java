/*
 * Builds one shared Retrofit client and runs requests whose results are routed to a
 * RequestListener. At class load an OkHttp client with fixed timeouts and CommonInterceptor is
 * built, and Retrofit is pointed at the configured base URL with Gson and RxJava2 adapters.
 * request and requestData wrap the listener in a MyObserver, run the observable on the IO
 * scheduler and deliver results on the main thread. A body with success() leads to onSuccess;
 * otherwise code 900 sends the user to login, and other codes lead to an optional toast and
 * onFailure; onComplete follows in both cases.
 */
package com.nornenix.book.utils.rxjava;

import android.content.Context;
import android.content.Intent;

import com.nornenix.book.activitys.LoginActivity;
import com.nornenix.book.constant.APIConfig;
import com.xxoo.net.net.ApiResponse;
import com.xxoo.net.net.CommonInterceptor;
import com.xxoo.net.net.DataResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    /**
     * Seconds; applied to both the connect and the read timeout.
     */
    private static final int DEFAULT_TIMEOUT = 10;
    static Retrofit retrofit;
    static OkHttpClient httpClient;

    static {

        // Runs once at class load, so the base URL is read from APIConfig a single time and later
        // changes to it are not picked up.
        OkHttpClient.Builder httpBuilder = new OkHttpClient
                .Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        // Leaves CommonInterceptor as the only application interceptor on the client.
        httpBuilder.interceptors().clear();
        httpBuilder.addInterceptor(new CommonInterceptor());

        httpClient = httpBuilder.build();

        retrofit = new Retrofit.Builder().client(httpClient)
                .baseUrl(APIConfig.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 获取RetrofitAPI
     */
    public static <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * 获取RetrofitAPI
     */
    public static RxApiService getRetrofit() {
        return getService(RxApiService.class);
    }

    /**
     * For example, a body with code 900 shows the expiry toast, opens LoginActivity and returns,
     * so neither onFailure nor onComplete is called.
     */
    public static void request(Context ctx, boolean isShowLoadDialog, Observable observable, RequestListener<ApiResponse> listener) {
        Observer<ApiResponse> apiResponseObserver = new MyObserver<ApiResponse>(ctx, isShowLoadDialog) {
            @Override
            public void onNextRealize(ApiResponse responseBody) {
                if (responseBody.success()) {
                    listener.onSuccess(responseBody);
                } else {
                    // This return skips onComplete too, so listeners must not rely on onComplete
                    // after an expired login.
                    if(tokenOverdueExitApp(ctx,responseBody.getCode()))return;
                    if (listener.isShowFailureMessage()) {
                        ToastUtils.show(responseBody.getMessage());
                    }
                    listener.onFailure(new NetFailureInfo(null, responseBody.getCode(), responseBody.getMessage()));
                }
                listener.onComplete();
            }

            @Override
            public void onError(Throwable e, String errorMes) {
                // Transport and parse errors always report code 404, whatever the real cause;
                // errorMes is the text from showConnectError, e.g. the timeout message for a
                // SocketTimeoutException while the network is up.
                listener.onFailure(new NetFailureInfo(e, 404, errorMes));
                listener.onComplete();
            }
        };
        observable.compose(schedulersTransformer()).subscribe(apiResponseObserver);
    }

    /**
     * Same flow as request, but typed for bodies of DataResponse<T>.
     */
    public static <T> void requestData(Context ctx, boolean isShowLoadDialog, Observable observable, RequestListener<DataResponse<T>> listener) {
        Observer<DataResponse<T>> apiResponseObserver = new MyObserver<DataResponse<T>>(ctx, isShowLoadDialog) {
            @Override
            public void onNextRealize(DataResponse<T> responseBody) {
                if (responseBody.success()) {
                    listener.onSuccess(responseBody);
                } else {
                    if(tokenOverdueExitApp(ctx,responseBody.getCode()))return;
                    if (listener.isShowFailureMessage()) {
                        ToastUtils.show(responseBody.getMessage());
                    }
                    listener.onFailure(new NetFailureInfo(null, responseBody.getCode(), responseBody.getMessage()));
                }
                listener.onComplete();
            }

            @Override
            public void onError(Throwable e, String errorMes) {
                listener.onFailure(new NetFailureInfo(e, 404, errorMes));
                listener.onComplete();
            }
        };
        observable.compose(schedulersTransformer()).subscribe(apiResponseObserver);
    }

    private static boolean tokenOverdueExitApp(Context context,int code){
        if (code == 900) {
            ToastUtils.show("登录信息过期，请重新登录！");
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 通过compose变换线程
     */
    public static ObservableTransformer schedulersTransformer() {
        // Subscription work runs on the IO scheduler, while values, errors and completion, and
        // therefore the listener callbacks, arrive on the Android main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
