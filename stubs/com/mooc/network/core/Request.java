package com.mooc.network.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK network library's request (Volley-like, obfuscated getters): j() method
 * code (-1..7: GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE, PATCH), e() body, f() content type,
 * p() timeout in ms, r() url, i() headers. The client hands the outcome to deliverResponse or
 * deliverError.
 */
public abstract class Request<T> {

    private final int method;
    private final String url;
    private byte[] body;
    private String contentType = "application/x-www-form-urlencoded; charset=UTF-8";
    private int timeoutMs = 2500;
    private final Map<String, String> headers = new HashMap<>();

    protected Request(int method, String url) {
        this.method = method;
        this.url = url;
    }

    public int j() {
        return method;
    }

    public byte[] e() {
        return body;
    }

    public String f() {
        return contentType;
    }

    public int p() {
        return timeoutMs;
    }

    public String r() {
        return url;
    }

    public Map<String, String> i() {
        return headers;
    }

    public abstract void deliverResponse(int code, byte[] body);

    public abstract void deliverError(Exception error);
}
