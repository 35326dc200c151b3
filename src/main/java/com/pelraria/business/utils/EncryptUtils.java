package com.pelraria.business.utils;

import android.content.Context;

import com.pelraria.business.AppGlobals;

/**
 * AES/CBC decryption of type-2 response fields through AESEncrypt. The key and IV are settings:
 * the string resources "aes_key" and "aes_iv"; without them nothing is decrypted ("").
 */
public class EncryptUtils {

    public static String decryptAes(String encrypted) {
        Context context = AppGlobals.getContext();
        String key = getSetting(context, "aes_key");
        String iv = getSetting(context, "aes_iv");
        if (key == null || iv == null) {
            return "";
        }
        return AESEncrypt.decode(key, iv, encrypted);
    }

    private static String getSetting(Context context, String name) {
        if (context == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
