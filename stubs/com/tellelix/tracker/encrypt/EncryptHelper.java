package com.tellelix.tracker.encrypt;

import org.json.JSONObject;

/**
 * Stand-in for the tracker SDK's payload encoding; with no tracker server to agree a cipher with,
 * the payload is sent as plain JSON and answers are taken as they come.
 */
public class EncryptHelper {

    public static String encodeParams(JSONObject params) {
        return params == null ? "" : params.toString();
    }

    public static String decodeResult(String result) {
        return result;
    }
}
