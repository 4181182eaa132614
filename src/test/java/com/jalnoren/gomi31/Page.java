/*
 * Drives the app in tests the way a device and its page would. start prepares what a device has
 * before launch and runs the activity through create, start and resume. call posts a Capacitor
 * message to the bridge's JavaScript interface and runs every looper until the plug-in has
 * answered. It then parses that answer from the script the bridge evaluated in the WebView.
 */
package com.jalnoren.gomi31;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.facebook.internal.FacebookInitProvider;
import com.getcapacitor.MessageHandler;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** Starts the app as a device does, and calls its plug-ins as the page's JavaScript does, through the bridge. */
final class Page {
    /**
     * The bridge answers the page by evaluating this call, with the answer JSON as its only
     * argument.
     */
    private static final String ANSWER = "window.Capacitor.fromNative(";

    private Page() {
    }

    static MainActivity start() {
        // A device always has a WebView package; the bridge reads its version at start.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.0.0";
        ShadowWebView.setCurrentWebViewPackage(webView);
        // A device creates the app's content providers, Meta's init provider among them, before its activity.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Posts the page's call to the bridge and returns the answer that the bridge hands back to the page. */
    static JSONObject call(MainActivity activity, String pluginId, String methodName, JSONObject options) throws Exception {
        WebView webView = activity.getBridge().getWebView();
        MessageHandler bridge = (MessageHandler) shadowOf(webView).getJavascriptInterface("androidBridge");
        bridge.postMessage(new JSONObject().put("callbackId", "1").put("pluginId", pluginId)
            .put("methodName", methodName).put("options", options).put("type", "message").toString());
        // Work posted on one looper can post more work on another, so all loopers are idled over
        // three rounds.
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // Strips the prefix and the closing parenthesis, leaving the answer object.
        return new JSONObject(script.substring(ANSWER.length(), script.length() - 1));
    }
}
