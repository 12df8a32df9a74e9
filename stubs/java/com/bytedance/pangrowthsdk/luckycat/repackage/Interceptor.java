package com.bytedance.pangrowthsdk.luckycat.repackage;

import java.io.IOException;

/**
 * Stand-in for the unserved reward SDK's relocated OkHttp interceptor type (stubs/). It is a real
 * okhttp3.Interceptor, so an OkHttpClient runs it; its Chain hands over the real okhttp3 request
 * and response (see OkHttpTypes.kt for the same-package Request and Response names).
 */
public interface Interceptor extends okhttp3.Interceptor {

    okhttp3.Response intercept(Chain chain) throws IOException;

    @Override
    default okhttp3.Response intercept(final okhttp3.Interceptor.Chain chain) throws IOException {
        return intercept(new Chain() {
            @Override
            public okhttp3.Request request() {
                return chain.request();
            }

            @Override
            public okhttp3.Response proceed(okhttp3.Request request) throws IOException {
                return chain.proceed(request);
            }
        });
    }

    interface Chain {
        okhttp3.Request request();

        okhttp3.Response proceed(okhttp3.Request request) throws IOException;
    }
}
