/*
 * Decodes a server response according to its JSON type field, then hands the decoded text to
 * BalanceManager before returning it.
 */
package com.pelraria.business.crypto;

import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.utils.EncryptUtils;

import org.json.JSONObject;

public class ResponseDecoder {

    public static String decodeResponse(String response) {
        try {
            JSONObject root = new JSONObject(response);
            String jsonData2 = "";
            // A missing type counts as 1; type 2 AES-decrypts the code field, and any other type
            // decrypts the whole response text.
            int flag = root.optInt("type", 1);
            if (flag == 1) {
                jsonData2 = EncryptHelper2.decryptString(response);
            } else if (flag == 2) {
                jsonData2 = EncryptUtils.decryptAes(root.optString("code"));
            } else {
                jsonData2 = EncryptHelper2.decryptString(response);
            }
            BalanceManager.getInstance().handleUserGc(jsonData2);
            return jsonData2;
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
    }
}
