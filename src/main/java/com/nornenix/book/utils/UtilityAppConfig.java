/*
 * Holds one process-wide AppConfigInfo that updateConfigInfo replaces from the book API's
 * appConfig endpoint. Screens call updateConfigInfo and read getAppConfigInfo inside the callback,
 * as SearchTextBookFragment does for its hot list.
 */
package com.nornenix.book.utils;

import com.google.gson.Gson;
import com.nornenix.book.constant.APIConfig;
import com.nornenix.book.model.standard.AppConfigInfo;
import com.renrui.libraries.util.mHttpClient;

/**
 * The app config (hot search, categories) from the book API, kept for the screens that show it.
 */
public class UtilityAppConfig {
    /**
     * Null until a request succeeds with a body that parses, and never reset to null afterwards.
     */
    private static AppConfigInfo appConfigInfo;

    public static AppConfigInfo getAppConfigInfo() {
        return appConfigInfo;
    }

    /**
     * Runs callback on the main thread once the request ends, whether it succeeded or not; a
     * failure keeps the config loaded before.
     */
    public static void updateConfigInfo(Runnable callback) {
        mHttpClient.getAsyncHttpClient().get(APIConfig.getBaseUrl() + "api/book/appConfig", new mHttpClient.Callback() {
            @Override
            public void onSuccess(String body) {
                try {
                    AppConfigInfo info = new Gson().fromJson(body, AppConfigInfo.class);
                    // A body that parses to null, such as an empty one, leaves the old config in
                    // place.
                    if (info != null) {
                        appConfigInfo = info;
                    }
                } catch (Exception e) {
                    // A parse error is only logged, and the callback still runs below.
                    UtilityException.catchException(e);
                }
                callback.run();
            }

            @Override
            public void onFailure(int statusCode, String message) {
                callback.run();
            }
        });
    }
}
