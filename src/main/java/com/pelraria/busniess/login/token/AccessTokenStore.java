/*
 * Saves and restores an Oauth2AccessToken's uid, access token, refresh token and expiry time in
 * SharedPreferences. The sign-in type picks one of two preference files. saveToken writes four
 * keys and readToken reads the same four back, so both methods must keep the same key names and
 * the same type-to-file mapping.
 */
package com.pelraria.busniess.login.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelraria.business.app.account.bean.Oauth2AccessToken;

/**
 * {@link AccessTokenStore} 是用于存储AccessToken的工具类, 使用SharePreference来保存要保存的信息.
 **/
public class AccessTokenStore {

	/**
	 * 读取AccessToken.
	 * 
	 * @param context
	 *            应用程序上下文环境
	 * @return 返回Token对象
	 */
	public static Oauth2AccessToken readToken(Context context, int signInType) {
		if (context == null) {
			return null;
		}
        // signInType 2 selects the second preference file. Any other value, including 0 or 1, uses
        // the default file.
        String tokenPreference = "com_weibo_sdk_android";
        if (signInType==2){
            tokenPreference ="com_wx_sdk_android";
        }

		// Missing keys fall back to empty strings and an expiry of 0. A token that was never saved
		// therefore comes back as a non-null object with empty fields; the method returns null
		// only when context is null.
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(tokenPreference,
				Context.MODE_APPEND);
		token.setUid(pref.getString("uid", ""));
		token.setToken(pref.getString("access_token", ""));
		token.setRefreshToken(pref.getString("refresh_token", ""));
		token.setExpiresTime(pref.getLong("expires_in", 0));
		return token;
	}

	/**
	 * 保存AccessToken到SharePreference.
	 * 
	 * @param context
	 *            应用程序上下文环境
	 * @param token
	 *            Token对象
	 */
	public static void saveToken(Context context, int signInType, Oauth2AccessToken token) {
		if (context == null || token == null) {
			return;
		}


        String tokenPreference = "com_weibo_sdk_android";
        if (signInType==2){
            tokenPreference ="com_wx_sdk_android";
        }
		SharedPreferences pref = context.getSharedPreferences(tokenPreference,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("uid", token.getUid());
		editor.putString("access_token", token.getToken());
		editor.putString("refresh_token", token.getRefreshToken());
		editor.putLong("expires_in", token.getExpiresTime());
		editor.commit();
	}

}
