package com.beinasong;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the param cipher behind "e_j" requests and responses (HttpRequest, ConfigPoller,
 * SocketReporter via ParamCodec). The real cipher is not available, so the encoding is the plainest
 * reversible one: params go as plain form fields (entries with a null key or value are left out,
 * since form bodies cannot carry them) and response text passes through unchanged.
 */
public class ParamCipher {

    public static Map<String, String> encodeParams(Map<String, String> params) {
        Map<String, String> encoded = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    encoded.put(e.getKey(), e.getValue());
                }
            }
        }
        return encoded;
    }

    public static String encodeString(String any) {
        return any;
    }

    /** Reads preset params written as a query string, e.g. "a=1&b=2". */
    public static Map<String, String> parseParams(String presetParams) {
        Map<String, String> params = new LinkedHashMap<>();
        if (presetParams == null || presetParams.isEmpty()) {
            return params;
        }
        for (String pair : presetParams.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                params.put(key, value);
            }
        }
        return params;
    }
}
