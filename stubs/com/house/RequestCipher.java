package com.house;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the request cipher behind "e_p" requests (HttpRequest via EncryptHelper2). The
 * real cipher is not available, so this uses the plainest reversible form: the params map becomes
 * a JSON object (entries with a null key or value are left out) and responses are plain JSON that
 * passes through unchanged. The stand-in server (stubs/server) reads requests with decryptParams.
 */
public class RequestCipher {

    public static String encryptParams(Map<String, String> params) {
        Map<String, String> plain = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    plain.put(e.getKey(), e.getValue());
                }
            }
        }
        return new Gson().toJson(plain);
    }

    /** Reverses encryptParams; an empty or unreadable text gives an empty map. */
    public static Map<String, String> decryptParams(String encrypted) {
        Map<String, String> params = null;
        try {
            params = new Gson().fromJson(encrypted, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        } catch (RuntimeException e) {
            // not a params object
        }
        return params != null ? params : new LinkedHashMap<String, String>();
    }

    public static String decryptString(String response) {
        return response;
    }

    public static void setDebugMode(boolean debug) {
    }
}
