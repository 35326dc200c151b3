package com.mooc.network.core;

import java.io.InputStream;
import java.util.List;

/**
 * Stand-in for the ad SDK network library's response (obfuscated name): status code, headers,
 * content length (-1 unknown) and the unread body stream.
 */
public class i {

    public final int code;
    public final List<h> headers;
    public final int contentLength;
    public final InputStream content;

    public i(int code, List<h> headers, int contentLength, InputStream content) {
        this.code = code;
        this.headers = headers;
        this.contentLength = contentLength;
        this.content = content;
    }
}
