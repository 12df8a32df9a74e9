/* Replacement for the unserved audio SDK (stubs/): turns a response body into objects with Gson. */
package com.ximalaya.ting.android.opensdk.httputil;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class BaseResponse {

    public static <T> T getResponseBodyStringToObject(Type type, String json) throws Exception {
        return new Gson().fromJson(json, type);
    }
}
