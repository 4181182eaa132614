/*
 * Calls the MetaEvents plug-in's logPurchase through Page and checks both its answer and the app
 * events that Meta's SDK actually created. Meta's SDK is put in debug mode with app-event logging
 * after start, so each created event appears as a line under its log tag. createdEvents reads
 * those lines back from Robolectric's log and parses the JSON in each. That lets a test show that
 * a rejected call created nothing.
 */
package com.jalnoren.gomi31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MetaEventsPluginTest {
    /**
     * Fixed start of the SDK's log line for a created event; the event's JSON follows it.
     */
    private static final String CREATED = "Created app event '";

    private MainActivity activity;

    @Before
    public void start() {
        activity = Page.start();
        // Meta's SDK reports each app event that it creates in its own log.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    private JSONObject logPurchase(JSONObject options) throws Exception {
        return Page.call(activity, "MetaEvents", "logPurchase", options);
    }

    private static List<JSONObject> createdEvents() throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
            if (item.msg.startsWith(CREATED)) {
                // Cuts the prefix and the closing quote, so "Created app event '{...}'" gives
                // "{...}".
                events.add(new JSONObject(item.msg.substring(CREATED.length(), item.msg.length() - 1)));
            }
        }
        return events;
    }

    @Test
    public void purchaseReachesMetaSdk() throws Exception {
        JSONObject answer = logPurchase(new JSONObject().put("amount", 9.99).put("currency", "USD").put("productId", "gem_pack"));

        assertTrue(answer.getBoolean("success"));
        List<JSONObject> events = createdEvents();
        assertEquals(1, events.size());
        JSONObject event = events.get(0);
        assertEquals("fb_mobile_purchase", event.getString("_eventName"));
        assertEquals(9.99, event.getDouble("_valueToSum"), 0);
        assertEquals("USD", event.getString("fb_currency"));
        assertEquals("gem_pack", event.getString("fb_content_id"));
    }

    @Test
    public void missingFieldRejectsAndLogsNothing() throws Exception {
        // With no productId, the plug-in rejects before Meta's SDK creates anything, so no event
        // is logged.
        JSONObject answer = logPurchase(new JSONObject().put("amount", 9.99).put("currency", "USD"));

        assertFalse(answer.getBoolean("success"));
        assertEquals("amount / currency / productId 必填", answer.getJSONObject("error").getString("message"));
        assertTrue(createdEvents().isEmpty());
    }

    @Test
    public void currencyThatJavaRefusesRejects() throws Exception {
        // Lowercase "usd" is not a code that java.util.Currency accepts, so the SDK call fails.
        // Only the message's fixed start is checked, since the rest comes from the failure.
        JSONObject answer = logPurchase(new JSONObject().put("amount", 9.99).put("currency", "usd").put("productId", "gem_pack"));

        assertFalse(answer.getBoolean("success"));
        assertTrue(answer.getJSONObject("error").getString("message").startsWith("Meta 事件送出失敗:"));
        assertTrue(createdEvents().isEmpty());
    }
}
