/*
 * Tests CustomHttpClient against a local HttpServer that echoes the request's method, URI,
 * AuthToken header and body. Each test compares the client's returned string with that echo. The
 * expected strings show that the client reads the reply line by line and appends the system line
 * separator after every line, including the last. They also show that the POST helpers form-encode
 * their pairs, and that only executeHttpPost1 sends an AuthToken header.
 */
package com.mobile.bonrix.rechargezone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomHttpClientTest {

    /**
     * This matches the separator the client appends after each line it reads, so expected strings
     * hold on any platform.
     */
    private static final String NL = System.getProperty("line.separator");

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A missing header yields null, which string concatenation renders as the literal
            // "null" seen in the expected results.
            String reply = exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + "\nAuthToken: " + exchange.getRequestHeaders().getFirst("AuthToken")
                    + "\n" + body;
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static ArrayList<NameValuePair> pairs() {
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("MobileNo", "98 76"));
        pairs.add(new BasicNameValuePair("PinNo", "12&3"));
        return pairs;
    }

    @Test
    public void getReturnsWholeReplyAndLogsUrlWithoutQuery() throws Exception {
        // The URL is padded with spaces: the request line shows them trimmed, while the logged URL
        // keeps the leading space and drops everything from "?".
        String result = CustomHttpClient.executeHttpGet(" " + base + "/Balance?MobileNo=9876&PinNo=1234 ");

        assertEquals("GET /Balance?MobileNo=9876&PinNo=1234" + NL + "AuthToken: null" + NL, result);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("executeHttpGet");
        assertEquals(1, logs.size());
        assertEquals("URL :: " + " " + base + "/Balance", logs.get(0).msg);
    }

    @Test
    public void postSendsEncodedPairsWithoutAuthToken() throws Exception {
        String result = CustomHttpClient.executeHttpPost(base + "/Login", pairs());

        // Form encoding turns the space into "+" and "&" into "%26", so "98 76" and "12&3" arrive
        // as shown.
        assertEquals("POST /Login" + NL + "AuthToken: null" + NL
                + "MobileNo=98+76&PinNo=12%263" + NL, result);
    }

    @Test
    public void post1SendsEncodedPairsWithAuthToken() throws Exception {
        String result = CustomHttpClient.executeHttpPost1(base + "/Login", pairs());

        // The same pairs as executeHttpPost, but this call also sends the AuthToken header with
        // the fixed value expected here.
        assertEquals("POST /Login" + NL + "AuthToken: YOUR_AUTH_TOKEN" + NL
                + "MobileNo=98+76&PinNo=12%263" + NL, result);
    }

    @Test
    public void getToClosedPortThrows() {
        // The server is stopped first so the connection fails and the exception must propagate out
        // of executeHttpGet.
        server.stop(0);
        assertThrows(Exception.class, () -> CustomHttpClient.executeHttpGet(base + "/Balance"));
    }
}
