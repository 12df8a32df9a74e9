/* Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): JSON helpers on a plain Gson. */
package com.xxoo.net.net.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
