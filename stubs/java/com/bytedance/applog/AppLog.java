package com.bytedance.applog;

import java.util.UUID;

/**
 * Stand-in for the unserved analytics SDK (stubs/): sends nothing. Its device id is made once per
 * process and known from the start, so observers are never told of a new one.
 */
public class AppLog {
    /**
     * Random per process, not kept across launches.
     */
    private static final String DID = UUID.randomUUID().toString().replace("-", "");

    public static String getDid() {
        return DID;
    }

    public static void addDataObserver(IDataObserver observer) {
    }

    public static void removeDataObserver(IDataObserver observer) {
    }
}
