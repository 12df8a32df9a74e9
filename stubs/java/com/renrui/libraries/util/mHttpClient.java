/*
 * Replacement for the unserved com.renrui.libraries library (stubs/): the shared asynchronous HTTP
 * client, built on OkHttp. Requests run on OkHttp's threads; callbacks come back on the main thread.
 */
package com.renrui.libraries.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared AsyncHttpClient serves all requests until reInitAsyn replaces it. setProxy rebuilds
 * its OkHttp client behind an HTTP proxy. post sends null values as empty strings. Each body is
 * read in full on the OkHttp thread and closed before the main-thread callback. A 2xx status goes
 * to onSuccess, and any other status passes the body as the message, so a 404 reports code 404
 * with the body text.
 */
public class mHttpClient {

    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    /** Starts over with a new client (no proxy). */
    public static void reInitAsyn() {
        asyncHttpClient = new AsyncHttpClient();
    }

    public static AsyncHttpClient getAsyncHttpClient() {
        return asyncHttpClient;
    }

    public interface Callback {
        void onSuccess(String body);

        /** statusCode is 0 when no response came back. */
        void onFailure(int statusCode, String message);
    }

    public static class AsyncHttpClient {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

        public void setProxy(String host, int port) {
            client = client.newBuilder().proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port))).build();
        }

        public void get(String url, Callback callback) {
            enqueue(new Request.Builder().url(url).build(), callback);
        }

        /** Posts the parameters form-encoded. */
        public void post(String url, Map<String, String> params, Callback callback) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            enqueue(new Request.Builder().url(url).post(form.build()).build(), callback);
        }

        private void enqueue(Request request, final Callback callback) {
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mainHandler.post(() -> callback.onFailure(0, e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final int code = response.code();
                    final String body = response.body() == null ? "" : response.body().string();
                    response.close();
                    mainHandler.post(() -> {
                        if (code >= 200 && code < 300) {
                            callback.onSuccess(body);
                        } else {
                            callback.onFailure(code, body);
                        }
                    });
                }
            });
        }
    }
}
