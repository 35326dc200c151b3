/*
 * A thin static wrapper over RequestCipher: it decrypts response strings, encrypts a parameter map
 * into one string and toggles the cipher's debug mode.
 */
package com.pelraria.business.crypto;

import com.house.RequestCipher;

import java.util.Map;

public class EncryptHelper2 {
    public static String decryptString(String response) {
        return RequestCipher.decryptString(response);
    }
    public static String encryptParams(Map<String, String> params) {
        return RequestCipher.encryptParams(params);
    }
    public static void setDebugMode(boolean debugMode) {
        RequestCipher.setDebugMode(debugMode);
    }
}
