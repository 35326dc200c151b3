package com.pelraria.busniess.nativeh5.handler;

import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.business.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * uploadNewsIntoScreenLogAsync: posts the page's "show" list with e_j encoded parameters. The
 * answer is handed on as it comes; the caller decodes it.
 */
public class NewsScreenLogUploader {

    public static void upload(String url, JSONArray show, HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("show", show == null ? "[]" : show.toString());
        HttpRequest.sendRequest(new RequestParams.RequestBuilder()
                .setUrl(url)
                .setParams(params).usePost()
                .setRequestEncryption("e_j")
                .build(), callback);
    }
}
