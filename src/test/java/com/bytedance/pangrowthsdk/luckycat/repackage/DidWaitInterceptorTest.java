/*
 * Runs a JDK HttpServer on a free loopback port as an HTTP proxy, sends OkHttp requests through
 * DidWaitInterceptor and checks the raw query the server receives. setUp starts the server before
 * each test and tearDown stops it.
 */
package com.bytedance.pangrowthsdk.luckycat.repackage;

import static org.junit.Assert.assertEquals;

import com.bytedance.applog.AppLog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** DidWaitInterceptor's job: every request leaves with the device id in bd_did. */
@RunWith(RobolectricTestRunner.class)
public class DidWaitInterceptorTest {
    private HttpServer server;
    /**
     * Written by the server's handler thread; the test reads it after execute has returned.
     */
    private String receivedQuery;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            receivedQuery = exchange.getRequestURI().getRawQuery();
            // A 204 with length -1 sends no body, so the client's close has nothing to drain.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void addsTheDeviceIdOnlyWhereItIsMissing() throws Exception {
        // The local server takes the requests as their proxy, so the URLs carry no port.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new DidWaitInterceptor())
                .proxy(new Proxy(Proxy.Type.HTTP, server.getAddress())).build();
        String base = "http://reward.test/task/list";

        client.newCall(new Request.Builder().url(base + "?page=2").build()).execute().close();
        // The id is placed ahead of the existing page parameter.
        assertEquals("bd_did=" + AppLog.getDid() + "&page=2", receivedQuery);

        // A request that already carries bd_did keeps its value and gets no second one.
        client.newCall(new Request.Builder().url(base + "?bd_did=known&page=2").build()).execute().close();
        assertEquals("bd_did=known&page=2", receivedQuery);
    }
}
