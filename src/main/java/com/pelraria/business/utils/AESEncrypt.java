/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, using a key and IV given as strings,
 * with Base64 text on the outside. The public methods convert between text, UTF-8 bytes and
 * Base64. The private byte overloads run the cipher, and the getters build one encrypt and one
 * decrypt Cipher lazily into static fields. Empty input or any failure gives an empty string.
 */
package com.pelraria.business.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES解密
 */

public class AESEncrypt {
    private static final String CHARSET = "UTF-8";
    
    private static final String AES_ALGORITHM = "AES/CBC/PKCS5Padding";

    /**
     * Each cipher is created on first use and then reused, so the key and IV from that first call
     * stay in effect whatever later calls pass.
     */
    private static Cipher encodeCipher = null;
    private static Cipher decodeCipher = null;


    /**
     * 字符串解密
     *
     * @param encrypted the encrypted
     * @return the string
     */
    public static String decode(String encodeAESKey, String encodeAESIV, String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        String decryptedStr = "";
        try {
            // The decoded bytes must form whole 16-byte blocks. Otherwise doFinal fails, the inner
            // decode returns null, new String throws, and an empty string is returned.
            byte[] en = Base64.decode(encrypted, Base64.DEFAULT);

            byte[] bytes = decode(encodeAESKey, encodeAESIV, en);
            decryptedStr = new String(bytes, CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedStr;
    }

    /**
     * 自定义私钥解密
     *
     * @param encrypted
     * @return
     */
    private static synchronized byte[] decode(String encodeAESKey, String encodeAESIV, byte[] encrypted) {
        // This method, encode and both getters share the class lock, so the shared ciphers serve
        // one thread at a time. doFinal resets the cipher to its initialised state, so every call
        // starts from the same IV.
        byte[] decrypted = null;
        try {
            decrypted = getDecodeCipher(encodeAESKey, encodeAESIV).doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }



    public static String encode(String encodeAESKey, String encodeAESIV, String content) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        byte[] data = encode(encodeAESKey, encodeAESIV, content.getBytes(CHARSET));
        if (data == null) {
            return "";
        }
        String result = Base64.encodeToString(data, Base64.DEFAULT);
        return result;
    }

    private static synchronized byte[] encode(String encodeAESKey, String encodeAESIV, byte[] data) {
        byte[] result = null;
        try {
            result = getEncodeCipher(encodeAESKey, encodeAESIV).doFinal(data);
        } catch (Exception e) {

        }
        return result;
    }



    private static synchronized Cipher getDecodeCipher(String encodeAESKey, String encodeAESIV) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, UnsupportedEncodingException {
        if (decodeCipher == null) {
            // The key's UTF-8 bytes must be 16, 24 or 32 long and the IV's 16 long, as AES and CBC
            // require.
            SecretKeySpec keySpec = new SecretKeySpec(encodeAESKey.getBytes(CHARSET), "AES");
            decodeCipher = Cipher.getInstance(AES_ALGORITHM);

            // 使用CBC模式，需要一个向量iv，可增加加密算法的强度
            IvParameterSpec ivParamSpec = new IvParameterSpec(encodeAESIV.getBytes(CHARSET));
            decodeCipher.init(Cipher.DECRYPT_MODE, keySpec, ivParamSpec);
        }
        return decodeCipher;
    }


    private static synchronized Cipher getEncodeCipher(String encodeAESKey, String encodeAESIV) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, UnsupportedEncodingException {
        if (encodeCipher == null) {
            SecretKeySpec keySpec = new SecretKeySpec(encodeAESKey.getBytes(CHARSET), "AES");
            encodeCipher = Cipher.getInstance(AES_ALGORITHM);

            // 使用CBC模式，需要一个向量iv，可增加加密算法的强度
            IvParameterSpec ivParamSpec = new IvParameterSpec(encodeAESIV.getBytes(CHARSET));
            encodeCipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParamSpec);
        }
        return encodeCipher;
    }


}
