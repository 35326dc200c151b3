package com.mooc.network.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.shadow.branch.network.OkHttpStack;

import com.fenvenex.shadow.base.NetworkConfig;
import com.fenvenex.shadow.base.g;
import com.mooc.network.request.NetworkRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ad SDK network library's request queue: each added request is performed on a
 * background thread through the configured HTTP stack (OkHttpStack when none is given) and its
 * outcome is delivered on the main thread.
 */
public class NetworkClient {

    private final g stack;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    private NetworkClient(g stack) {
        this.stack = stack;
    }

    public static NetworkClient create(Application application, NetworkConfig config) {
        g stack = config != null ? config.getHttpStack() : null;
        return new NetworkClient(stack != null ? stack : new OkHttpStack());
    }

    public void add(final NetworkRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final i response = stack.a(request, null);
                    final byte[] body = readAll(response.content);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            request.deliverResponse(response.code, body);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            request.deliverError(e);
                        }
                    });
                }
            }
        });
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
