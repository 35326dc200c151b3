/*
 * Connects a WebView's JavaScript to native Java objects through JSON messages. The page calls
 * _SHBridge.postMessage with a "method" such as "obj.name"; postMessage finds the object
 * registered under "obj" and invokes its matching public method by reflection. It either returns
 * the result straight away or runs the callback form on the main thread and answers later through
 * SHBridge.handle or SHBridge.handleErr scripts. Pages subscribe to native events with
 * SHBridge.registerMethodAsync, which stores callback ids by event name; lifecycle hooks,
 * EventDispatcher updates and download progress look those ids up and push data. attachWebView
 * must run before any script is sent, and destroy detaches the observer and download listener.
 */
package com.pelraria.busniess.nativeh5.dsbridge;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.busniess.nativeh5.bean.H5AppInfo;
import com.pelraria.busniess.nativeh5.download.H5AppDownloadListener;
import com.pelraria.busniess.nativeh5.download.H5AppDownloadManager;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.common.notify.ThemeManager;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class SHBridgeHelper implements Observer {

    private WebView webView;
    private InnerJavascriptInterface bridgeInterface = new InnerJavascriptInterface();
    /**
     * Bridge objects keyed by the prefix before the last dot of a method target; the internal
     * object sits under "SHBridge", and unprefixed calls resolve to the entry under "".
     */
    private Map<String, Object> bridgeObjects = new HashMap<>();
    /**
     * Event name to JS callback ids, filled by registerMethodAsync; registering the same name
     * again replaces the earlier ids. It is synchronized because writes come from the JavaScript
     * bridge thread while native event handlers read it.
     */
    private Map<String, JsCallback> callbacks = Collections.synchronizedMap(new HashMap<String, JsCallback>());
    /**
     * All WebView script calls and callback-style method invocations are posted here, since the
     * WebView is driven from the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily on the first "downloadingApp" registration, so at most one listener is added
     * to the download manager.
     */
    private AppDownloadListener downloadListener;

    /**
     * Every download stage sends the same snapshot (package, status, progress, error) to the
     * page's "downloadingApp" callback; nothing is sent if the page never registered it.
     */
    private class AppDownloadListener implements H5AppDownloadListener{
        private void notifyDownloadStatus(H5AppInfo info) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("pkgName", info.getPkgName());
                jo.put("status", info.getStatus());
                jo.put("progress", info.getProgress());
                jo.put("errorMsg", info.getErrorMessage());
                JsCallback callback = callbacks.get("downloadingApp");
                sendCallback(callback, jo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStart(H5AppInfo info) {
            notifyDownloadStatus(info);
        }

        @Override
        public void onProgress(H5AppInfo info) {
            notifyDownloadStatus(info);
        }

        @Override
        public void onError(H5AppInfo info) {
            notifyDownloadStatus(info);
        }

        @Override
        public void onInstall(H5AppInfo info) {
            notifyDownloadStatus(info);
        }

        @Override
        public void onLaunch(H5AppInfo info) {
            notifyDownloadStatus(info);
        }
    }

    private class InnerJavascriptInterface {

        @JavascriptInterface
        @Keep
        public String postMessage(final String data) {
            // The "method undefined" object (code 2) also serves as the response body, overwritten
            // to code 1 on success or code 3 when invocation throws.
            final JSONObject undefined = undefinedMethodResponse();
            try {
                final JSONObject jsonObject = new JSONObject(data);
                String method = jsonObject.optString("method");
                // A target like "a.b.c" splits into object "a.b" and method "c"; "foo" splits into
                // "" and "foo".
                String[] names = splitMethodTarget(method.trim());
                final String className = names[0];
                final String methodName = names[1];
                Object jsb = bridgeObjects.get(className);
                if (jsb == null) {
                    return undefined.toString();
                }
                Method method1 = null;
                Class<?> clazz = jsb.getClass();
                boolean hasCallback = true;
                // The two-argument form taking a DsBridgeCallback is preferred; only when it is
                // absent is the plain JSONObject form tried, and then the call is treated as
                // synchronous.
                try {
                    method1 = clazz.getMethod(methodName, JSONObject.class, DsBridgeCallback.class);
                } catch (Exception e) {

                }
                if (method1 == null) {
                    try {
                        method1 = clazz.getMethod(methodName, JSONObject.class);
                    } catch (Exception e) {

                    }
                    hasCallback = false;
                }
                if (method1 == null) {
                    return undefined.toString();
                }
                // From API 17 only methods annotated with @JavascriptInterface may be called,
                // matching the WebView's own exposure rule; below that any public method with a
                // matching signature is callable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    JavascriptInterface annotation = method1.getAnnotation(JavascriptInterface.class);
                    if (annotation == null) {
                        return undefined.toString();
                    }
                }
                final Method method2 = method1;
                final boolean finalHasCallback = hasCallback;
                method1.setAccessible(true);
                try {
                    if (!finalHasCallback) {
                        // Synchronous path: runs on the bridge thread and puts the return value in
                        // "data"; a null return leaves "data" out.
                        Object resultValue = method2.invoke(jsb, new Object[]{jsonObject});
                        undefined.put("code", 1);
                        undefined.put("message", "success");
                        undefined.put("data", resultValue);
                    } else {
                        // A missing "callback" key throws here and is reported as code 3 by the
                        // catch below.
                        final String callbackId = jsonObject.getString("callback");
                        // The method runs later on the main thread, so this call returns code 1
                        // before the method has done anything; its real result reaches the page
                        // through sendSuccess or sendError.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    method2.invoke(jsb, jsonObject, new DsBridgeCallback() {
                                        @Override
                                        public void onSuccess() {
                                            sendSuccess(null, callbackId);
                                        }

                                        @Override
                                        public void onSuccess(Object returnValue) {
                                            sendSuccess(returnValue, callbackId);
                                        }

                                        @Override
                                        public void onFailure(String error) {
                                            sendError(jsonObject.optString("failCallback"), error);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Reflection wraps the method's own exception, so the cause is
                                    // reported when present.
                                    sendError(jsonObject.optString("failCallback"), String.valueOf(e.getCause() != null ? e.getCause() : e));
                                }
                            }
                        });
                        undefined.put("code", 1);
                        undefined.put("message", "success");
                    }
                    return undefined.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    undefined.put("code", 3);
                    undefined.put("message", String.valueOf(e.getCause() != null ? e.getCause() : e));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return undefined.toString();
        }

    }

    @Keep
    private void addInternalJavascriptObject() {
        addJavascriptObject(new Object() {

            @JavascriptInterface
            @Keep
            public JSONObject hasNativeMethod(JSONObject args) {
                // Uses the same lookup as postMessage, so {"have": true} means a postMessage with
                // this target would find an invocable method.
                String methodName = args.optString("target").trim();
                String[] names = splitMethodTarget(methodName);
                methodName = names[1];
                Object jsb = bridgeObjects.get(names[0]);
                boolean exists = false;
                if (jsb != null) {
                    Class<?> clazz = jsb.getClass();
                    Method method = null;
                    try {
                        method = clazz.getMethod(methodName, JSONObject.class,
                                DsBridgeCallback.class);
                    } catch (Exception e) {

                    }
                    if (method == null) {
                        try {
                            method = clazz.getMethod(methodName, JSONObject.class);
                        } catch (Exception e) {
                        }
                    }
                    if (method != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            JavascriptInterface annotation = method.getAnnotation(JavascriptInterface.class);
                            exists = annotation != null;
                        } else {
                            exists = true;
                        }
                    }
                }
                JSONObject jo = new JSONObject();
                try {
                    jo.put("have", exists);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jo;
            }

            @Keep
            @JavascriptInterface
            public void registerMethodAsync(JSONObject args) {
                // The event name to subscribe to comes from params.msg; a blank name registers
                // nothing.
                String msg = args.optJSONObject("params").optString("msg").trim();
                if (!TextUtils.isEmpty(msg)) {
                    JsCallback jsCallback = new JsCallback();
                    jsCallback.setCallback(args.optString("callback"));
                    jsCallback.setFailCallback(args.optString("failCallback"));
                    callbacks.put(msg, jsCallback);
                    // Download progress only reaches the page after it subscribes to
                    // "downloadingApp", which is when the download listener is attached.
                    if ("downloadingApp".equals(msg)) {
                        registerDownloadListener();
                    }
                }
            }
        }, "SHBridge");
    }

    /**
     * Event push: sends success code 1 with both callback ids and the data to SHBridge.handle. A
     * null callback means the page never subscribed, so the event is dropped; a null data leaves
     * "data" out of the payload.
     */
    private void sendCallback(JsCallback callback, JSONObject data) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 1);
            jsonObject.put("message", "success");
            jsonObject.put("data", data);
            jsonObject.put("callback", callback.getCallback());
            jsonObject.put("failCallback", callback.getFailCallback());
            evaluateScript(String.format("javascript:SHBridge.handle(%s)", jsonObject.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Completes a callback-style call; without a callback id there is no one to answer, so nothing
     * is sent.
     */
    private void sendSuccess(Object data, String callbackId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(callbackId)) {
                jsonObject.put("callback", callbackId);
                jsonObject.put("code", 1);
                jsonObject.put("message", "success");
                jsonObject.put("data", data);
                evaluateScript(String.format("javascript:SHBridge.handle(%s)", jsonObject.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Error reply with code 3 to SHBridge.handleErr, sent only when the request carried a
     * non-empty failCallback.
     */
    private void sendError(String callback, String error) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(callback)) {
                jsonObject.put("code", 3);
                jsonObject.put("failCallback", callback);
                jsonObject.put("message", error);
                evaluateScript(String.format("javascript:SHBridge.handleErr(%s)", jsonObject.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs inline when already on the main thread so scripts keep their order there, and otherwise
     * posts to the main handler.
     */
    private void runOnMainThread(Runnable runnable){
        if(Looper.getMainLooper() == Looper.myLooper()){
            runnable.run();
        }else{
            mainHandler.post(runnable);
        }
    }

    public void onViewDidAppear() {
        JsCallback callback = callbacks.get("viewDidAppear");
        sendCallback(callback, null);
    }

    /**
     * Forwards the event's data only when it is a JSONObject; any other payload is sent with no
     * data.
     */
    private void onSilentDownloadEvent(ActionParam message) {
        JSONObject data = null;
        if (message.getData() instanceof JSONObject) {
            data = (JSONObject) message.getData();
        }
        JsCallback jsCallback = callbacks.get("silentDownload");
        sendCallback(jsCallback, data);
    }

    /**
     * Order matters: the internal "SHBridge" object is registered before the interface is exposed
     * as "_SHBridge". The user agent gets " _SHBridge_android" appended so pages can detect the
     * bridge, and the helper then subscribes to EventDispatcher updates.
     */
    public void attachWebView(WebView webView) {
        this.webView = webView;
        addInternalJavascriptObject();
        this.webView.addJavascriptInterface(bridgeInterface, "_SHBridge");
        WebSettings settings = this.webView.getSettings();
        String UA = settings.getUserAgentString();
        UA = UA + " _SHBridge_android";
        settings.setUserAgentString(UA);
        EventDispatcher.getInstance().addObserver(this);
    }

    /**
     * A null name is stored as "", the target for unprefixed method names; a null object is
     * ignored, and reusing a name replaces the earlier object.
     */
    public void addJavascriptObject(Object bridgeObject, String name) {
        if (name == null) {
            name = "";
        }
        if (bridgeObject != null) {
            bridgeObjects.put(name, bridgeObject);
        }
    }

    private String[] splitMethodTarget(String methodTarget) {
        String name = "";
        String method = methodTarget;
        int lastIndex = methodTarget.lastIndexOf('.');
        if (lastIndex != -1) {
            name = methodTarget.substring(0, lastIndex);
            method = methodTarget.substring(lastIndex + 1);
        }
        return new String[]{name, method};
    }

    /**
     * 支持SDK4.4以下的通信
     *
     * @param script
     */
    private void evaluateJavascript(final String script) {
        // On KitKat and later the script's return value is ignored; earlier versions run it as a
        // "javascript:" URL load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } else {
            webView.loadUrl(script);
        }
    }

    private JSONObject undefinedMethodResponse() {
        JSONObject undefined = new JSONObject();
        try {
            undefined.put("code", 2);
            undefined.put("message", "method undefined");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return undefined;
    }

    /**
     * Public entry for sending any script; it can be called from any thread, but the WebView must
     * already be attached.
     */
    public void evaluateScript(final String script) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script);
            }
        });
    }

    public void onViewDisappear() {
        JsCallback jsCallback = callbacks.get("viewDisAppear");
        sendCallback(jsCallback, null);
    }

    public void onBackFinish() {
        JsCallback jsCallback = callbacks.get("onBackFinish");
        sendCallback(jsCallback, null);
    }

    /**
     * Call when the page goes away so EventDispatcher and the download manager stop pushing into
     * this WebView.
     */
    public void destroy() {
        EventDispatcher.getInstance().deleteObserver(this);
        unregisterDownloadListener();
    }

    private void registerDownloadListener() {
        if (downloadListener == null) {
            downloadListener = new AppDownloadListener();
            H5AppDownloadManager.getInstance().addListener(downloadListener);
        }
    }

    private void unregisterDownloadListener() {
        if (downloadListener != null) {
            H5AppDownloadManager.getInstance().removeListener(downloadListener);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg != null && arg instanceof ActionParam) {
            ActionParam message = (ActionParam) arg;
            int type = message.getType();
            JsCallback jsCallback = null;
            JSONObject data = null;
            try {
                // Types without a case are ignored.
                switch (type) {
                    case 1:// 网络变更
                        jsCallback = callbacks.get("networkChange");
                        data = new JSONObject();
                        data.put("status", CommonParams.getNetType());
                        sendCallback(jsCallback, data);
                        break;
                    case 4:// app生命周期
                        if (message.getData() instanceof Boolean) {
                            // true maps to "appDidAppear" and false to "appDisAppear"; a
                            // non-Boolean payload sends nothing.
                            jsCallback = (Boolean) message.getData() ? callbacks.get("appDidAppear") : callbacks.get("appDisAppear");
                            sendCallback(jsCallback, data);
                        }
                        break;
                    case 52:// app刷新头像
                        jsCallback = callbacks.get("iconRefresh");
                        sendCallback(jsCallback, data);
                        break;
                    case 33://切换主题
                        jsCallback = callbacks.get("cueTimetype");
                        data = new JSONObject();
                        // The page receives both the step manager's day mode and the current theme
                        // style in a single event.
                        data.put("timeType", StepManager.getInstance().getDayMode());
                        data.put("themestyle", ThemeManager.getInstance().getThemeStyle());
                        sendCallback(jsCallback, data);
                        break;
                    case 71:
                        jsCallback = callbacks.get("changeGroupAvatar");
                        // The event's JSONObject payload is passed through unchanged; any other
                        // payload type sends the event without data.
                        if (message.getData() instanceof JSONObject) {
                            data = (JSONObject) message.getData();
                        }
                        sendCallback(jsCallback, data);
                        break;
                    case 87:
                        onSilentDownloadEvent(message);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
