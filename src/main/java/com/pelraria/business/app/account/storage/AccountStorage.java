/*
 * Saves and loads a single AccountInfo as a JSON string under the key "account" in a private
 * SharedPreferences file, using Gson in both directions. The preferences handle is opened by
 * whichever method runs first and is then reused through a static field.
 */
package com.pelraria.business.app.account.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelraria.business.app.account.bean.AccountInfo;

public class AccountStorage {

    private static SharedPreferences prefs;

    public static AccountInfo getAccountInfo(final Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("zouduoduo_account", Context.MODE_PRIVATE);
        }

        // A missing key gives an empty string, which skips parsing and returns null.
        String json = prefs.getString("account", "");
        AccountInfo info = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // If the JSON is malformed Gson throws, and the catch turns that into a null
                // result.
                info = new Gson().fromJson(json, AccountInfo.class);
            } catch (final Exception e) {
                e.printStackTrace();
                info = null;
            }
        }

        return info;
    }

    public static void saveAccountInfo(final Context context, final AccountInfo info) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("zouduoduo_account", Context.MODE_PRIVATE);
        }
        try {
            // A null info is written as the JSON text null, which later reads back as null.
            String json = new Gson().toJson(info);
            // commit writes synchronously, and its boolean success result is not checked.
            prefs.edit().putString("account", json).commit();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

}
