/*
 * Static helpers over one private SharedPreferences file, opened lazily from the application
 * context and shared by every method. The int, long, synchronous boolean and string writers use
 * commit, which blocks until written, while putBoolean2 and putStringAsync use apply, which
 * returns at once and writes later. Objects are stored as Base64 text of Java serialization, and
 * maps as JSON object strings. Each reader must be used with the matching writer for the same key.
 */
package com.pelraria.business.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.pelraria.business.AppGlobals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * sharepreference 工具类 key,value 存储
 */

public class SpUtils {
    /**
     * Cached instance; every call after the first reuses it.
     */
    private static SharedPreferences prefs;

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = AppGlobals.getContext().getSharedPreferences("zouduoduo", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void putInt2(String key, int value) {
        getPrefs().edit().putInt(key, value).commit();
    }

    public static int getInt2(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static void putLong2(String key, long value) {
        getPrefs().edit().putLong(key, value).commit();
    }

    public static long getLong2(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public static void putBoolean2(String key, Boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    /**
     * 同步保存
     */
    public static void putBooleanSync(String key, Boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean2(String key, Boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    /**
     * 异步保存
     */
    public static void putStringAsync(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    /**
     * Returns commit's result, so false means the value was not persisted.
     */
    public static boolean putString3(String key, String value) {
        return getPrefs().edit().putString(key, value).commit();
    }

    public static String getString3(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    /**
     * Returns null when the key is missing or empty, when putObject stored null (saved as ""), or
     * when decoding or deserializing fails. The cast is unchecked, so a stored value of another
     * type throws ClassCastException at the caller's assignment, not inside this method.
     */
    public static <T> T getObject(String key) {
        ObjectInputStream objectIn = null;
        ByteArrayInputStream byteIn = null;
        try {
            String base64String = getPrefs().getString(key, "");
            if (base64String.length() == 0) {
                return null;
            }
            byte[] base64Bytes = Base64.decode(base64String, Base64.DEFAULT);
            byteIn = new ByteArrayInputStream(base64Bytes);
            objectIn = new ObjectInputStream(byteIn);
            return (T) objectIn.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (objectIn != null) {
                    objectIn.close();
                }
                if (byteIn != null) {
                    byteIn.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The instance must be Serializable, otherwise writeObject throws and the method returns
     * false. Base64.DEFAULT output may contain line breaks, which the DEFAULT decode in getObject
     * accepts.
     */
    public static <T> boolean putObject(String key, T instance) {
        ObjectOutputStream objectOut = null;
        ByteArrayOutputStream byteOut = null;
        boolean success;
        try {
            SharedPreferences.Editor editor = getPrefs().edit();

            // Storing "" makes getObject return null for this key.
            if (instance == null) {
                editor.putString(key, "");
                editor.commit();
                return true;
            }

            byteOut = new ByteArrayOutputStream();
            objectOut = new ObjectOutputStream(byteOut);
            objectOut.writeObject(instance);
            String base64String = new String(Base64.encode(byteOut.toByteArray(),
                    Base64.DEFAULT));
            editor.putString(key, base64String);
            editor.commit();

            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            try {
                if (objectOut != null) {
                    objectOut.close();
                }
                if (byteOut != null) {
                    byteOut.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * The map must not be null. An empty map returns false and leaves the stored value unchanged.
     * Otherwise true is returned once the JSON is built, without checking putString3's result;
     * entries with null values are left out because JSONObject.put removes the key for null.
     */
    public static boolean putMap(String key, Map<String, String> value) {
        if (!value.isEmpty()) {
            try {
                Iterator entries = value.entrySet().iterator();
                JSONObject obj = new JSONObject();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) entries.next();
                    obj.put(entry.getKey(), entry.getValue());
                }
                putString3(key, obj.toString());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Always returns a map, never null: empty when the key is missing or unparsable. It is a
     * LinkedHashMap, so entries keep the order returned by names(). getString turns non-string
     * JSON values into their string form. A failure partway keeps the entries already added.
     */
    public static HashMap<String, String> getMap(String key) {
        String str = getString3(key, "");
        HashMap<String, String> map = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject obj = new JSONObject(str);
                JSONArray names = obj.names();
                if (names != null) {
                    for (int i = 0; i < names.length(); i++) {
                        String key1 = names.getString(i);
                        String value1 = obj.getString(key1);
                        map.put(key1, value1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
