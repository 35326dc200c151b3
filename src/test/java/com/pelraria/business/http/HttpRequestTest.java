package com.pelraria.business.http;

import android.app.Application;
import android.os.Looper;

import com.house.RequestCipher;
import com.pelraria.business.AppGlobals;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The request path of HttpRequest: what goes on the wire for "e_p" and "e_j" requests (caller
 * params merged with the common ones), how often a failing request is sent, and where the answer
 * or the error text ends up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {
    private HttpServer server;
    private final List<Map<String, String>> received = new ArrayList<>();
    private final AtomicInteger failuresLeft = new AtomicInteger();
    private String base;

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.setApplication(app);
        AppGlobals.setContext(app);
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                synchronized (received) {
                    received.add(parseForm(readAll(exchange.getRequestBody())));
                }
                boolean fail = failuresLeft.getAndDecrement() > 0;
                byte[] body = (fail ? "busy" : "{\"code\":\"0\",\"data\":{\"ok\":1}}").getBytes("UTF-8");
                exchange.sendResponseHeaders(fail ? 500 : 200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void encryptedRequestSendsCallerAndCommonParamsInOneField() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("lt", "token-1");
        Result result = new Result();
        HttpRequest.postEncrypted(base + "/bonus", params, result);
        result.await();

        assertEquals("{\"code\":\"0\",\"data\":{\"ok\":1}}", result.success);
        assertEquals(1, received.size());
        Map<String, String> form = received.get(0);
        assertEquals(form.keySet().toString(), 1, form.size());
        Map<String, String> sent = RequestCipher.decryptParams(form.get("params"));
        assertEquals("token-1", sent.get("lt"));
        for (String key : new String[]{"province", "city", "country", "ver", "deviceid"}) {
            assertTrue(key + " in " + sent.keySet(), sent.containsKey(key));
        }
    }

    @Test
    public void jsonRequestSendsPlainFormFields() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("info", "4200");
        Result result = new Result();
        HttpRequest.postJson(base + "/walk", params, result);
        result.await();

        assertNotNull(result.success);
        Map<String, String> form = received.get(0);
        assertEquals("4200", form.get("info"));
        assertTrue(form.keySet().toString(), form.containsKey("city") && form.containsKey("ver"));
    }

    @Test
    public void failedRequestIsResentUpToRetryCountAndErrorsReachOnSuccess() throws Exception {
        failuresLeft.set(2);
        Result retried = new Result();
        HttpRequest.postEncryptedWithRetry(base + "/task", new HashMap<String, String>(), 2, retried);
        retried.await();
        assertEquals(3, received.size());
        assertEquals("{\"code\":\"0\",\"data\":{\"ok\":1}}", retried.success);

        received.clear();
        failuresLeft.set(5);
        Result once = new Result();
        HttpRequest.postEncrypted(base + "/task", new HashMap<String, String>(), once);
        once.await();
        assertEquals(1, received.size());
        // The error text goes to onSuccess; onFailure never fires on this path.
        assertNotNull(once.success);
        assertNull(once.failure);
    }

    private static class Result implements HttpCallback {
        volatile String success;
        volatile String failure;

        @Override
        public void onSuccess(String result) {
            success = result;
        }

        @Override
        public void onFailure(String error) {
            failure = error;
        }

        void await() throws InterruptedException {
            for (int i = 0; i < 300 && success == null && failure == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }
}
