/*
 * Starts the app through Page and checks what MainActivity sets up at creation. It checks that
 * both plug-ins are registered on the Capacitor bridge, and that the WebView is pointed at the
 * bridge's app URL, whose local server serves the bundled page. It also checks AppLovin's terms
 * and privacy-policy flow and its log switch. The second test marks the application debuggable
 * before start and checks that the log switch is then left unset.
 */
package com.jalnoren.gomi31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.AppLovinTermsAndPrivacyPolicyFlowSettings;
import com.getcapacitor.Bridge;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startLoadsThePageWithBothPluginsAndSetsUpAppLovin() throws Exception {
        MainActivity activity = Page.start();

        Bridge bridge = activity.getBridge();
        assertNotNull(bridge.getPlugin("AppIntegrity"));
        assertNotNull(bridge.getPlugin("MetaEvents"));
        assertEquals(bridge.getAppUrl(), shadowOf(bridge.getWebView()).getLastLoadedUrl());
        // The WebView requests that URL, with the root path, from the bridge's local server, which serves the page.
        WebResourceResponse page = bridge.getLocalServer().shouldInterceptRequest(new WebResourceRequest() {
            // A top-level GET for the root path with no headers, as the WebView sends for the
            // first page.
            public Uri getUrl() { return Uri.parse(bridge.getAppUrl() + "/"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        });
        // The body is read in full and decoded as UTF-8; the heading shows that the bundled page
        // came back.
        assertTrue(new String(page.getData().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>gomi31</h1>"));

        AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
        AppLovinTermsAndPrivacyPolicyFlowSettings flow = settings.getTermsAndPrivacyPolicyFlowSettings();
        assertTrue(flow.isEnabled());
        assertEquals(Uri.parse("https://studio.example/privacy_policy.html"), flow.getPrivacyPolicyUri());
        assertEquals(Uri.parse("https://studio.example/terms_of_service.html"), flow.getTermsOfServiceUri());
        // The test application is not flagged debuggable here, so start switches AppLovin's logs
        // off; the second test covers the other case.
        assertEquals("true", settings.getExtraParameters().get("disable_all_logs"));
    }

    @Test
    public void debuggableBuildKeepsAppLovinLogs() {
        // AppLovin's SDK object lives as long as the process, past one test: clear what an earlier start set.
        AppLovinSdk.getInstance(RuntimeEnvironment.getApplication()).getSettings().setExtraParameter("disable_all_logs", null);
        // Set before start, so the flag is already in place while the activity is created.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MainActivity activity = Page.start();

        // Unset means start left AppLovin's logging as it was.
        assertNull(AppLovinSdk.getInstance(activity).getSettings().getExtraParameters().get("disable_all_logs"));
    }
}
