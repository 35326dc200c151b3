package com.my.sdk.stpush.common.utils;

import com.my.sdk.stpush.common.bean.Msg;

import org.json.JSONObject;

/**
 * Stand-in for the push SDK's message parsing. A phone-maker payload is JSON; a penetrate message
 * carries its text in "st_payload" (or is the whole text), a notification in "title"/"content".
 * getMsgSource reads the "st_source" number of a payload (0 when absent or unreadable).
 */
public class MsgUtils {

    public static Msg parsePenetrateMsg(int source, String msg) {
        if (msg == null) {
            return null;
        }
        String payload = msg;
        try {
            JSONObject json = new JSONObject(msg);
            payload = json.optString("st_payload", msg);
        } catch (Exception e) {
            // plain text payload
        }
        return new Msg(source, true, null, payload);
    }

    public static Msg parseNotifyMsg(int source, String msg) {
        if (msg == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(msg);
            return new Msg(source, false, json.optString("title"), json.optString("content"));
        } catch (Exception e) {
            return null;
        }
    }

    public static int getMsgSource(String payload) {
        try {
            return new JSONObject(payload).optInt("st_source", 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
