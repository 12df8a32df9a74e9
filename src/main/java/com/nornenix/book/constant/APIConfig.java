/*
 * Builds the API base address from a fixed host and a port that can be changed. The port is
 * static, so setDomainPort affects every later getBaseUrl call but not addresses already built.
 */
package com.nornenix.book.constant;

/**
 * Address of the app's API server. It points at this machine; tests and the start command set the
 * port of the local backend here (MyApplication.initHttpInfo also reads "interFacePort").
 */
public class APIConfig {
    private static final String domainHost = "127.0.0.1";
    /**
     * Not final, so setDomainPort can replace it at run time.
     */
    private static int domainPort = 8089;

    public static int getDomainPort() {
        return domainPort;
    }

    public static void setDomainPort(int port) {
        domainPort = port;
    }

    /**
     * Ends with "/", as Retrofit wants its base address.
     */
    public static String getBaseUrl() {
        return "http://" + domainHost + ":" + domainPort + "/";
    }
}
