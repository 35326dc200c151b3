package com.mooc.network.request;

import com.mooc.network.core.Request;

import java.nio.charset.Charset;

/**
 * Stand-in for the ad SDK network library's text request: the response body is handed to the
 * listener as a string.
 */
public class NetworkRequest extends Request<String> {

    public interface Listener {
        void onResponse(int code, String body);

        void onError(Exception error);
    }

    private final Listener listener;

    public NetworkRequest(int method, String url, Listener listener) {
        super(method, url);
        this.listener = listener;
    }

    @Override
    public void deliverResponse(int code, byte[] body) {
        if (listener != null) {
            listener.onResponse(code, new String(body, Charset.forName("UTF-8")));
        }
    }

    @Override
    public void deliverError(Exception error) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}
