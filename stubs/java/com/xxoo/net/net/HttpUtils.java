/*
 * Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): builds the
 * synchronous services (Retrofit on OkHttp) against the base URL set with setBaseUrl (the local
 * stand-in backend; tests and the start command set it). A service call runs on the calling thread
 * and never returns null or throws: a failed call comes back as an unsuccessful DataResponse.
 */
package com.xxoo.net.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils {

    private static String baseUrl = "http://127.0.0.1:8089/";
    private static HttpUtils instance;

    private final Retrofit retrofit;

    private HttpUtils(String url) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new CommonInterceptor())
                .build();
        retrofit = new Retrofit.Builder().baseUrl(url).client(client)
                .addCallAdapterFactory(new SyncCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static synchronized void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
        instance = null;
    }

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils(baseUrl);
        }
        return instance;
    }

    public <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }

    private static final class SyncCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(final Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != DataResponse.class) {
                return null;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return returnType;
                }

                @Override
                public Object adapt(Call<Object> call) {
                    try {
                        Response<Object> response = call.execute();
                        if (response.body() != null) {
                            return response.body();
                        }
                        return new DataResponse<>(response.code(), response.message());
                    } catch (Exception e) {
                        return new DataResponse<>(0, String.valueOf(e.getMessage()));
                    }
                }
            };
        }
    }
}
