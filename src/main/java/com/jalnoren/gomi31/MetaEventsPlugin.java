/*
 * Lets JavaScript record a purchase with the Facebook app events logger. The call must carry an
 * amount, a currency code and a product ID. If any of them is missing, the call is rejected before
 * anything is logged. Any failure while logging also rejects the call, passing the exception along
 * with it.
 */
package com.jalnoren.gomi31;

import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.math.BigDecimal;
import java.util.Currency;

@CapacitorPlugin(name = "MetaEvents")
public class MetaEventsPlugin extends Plugin {

    /**
     * 記錄購買事件到 Meta
     * 參數：amount (Double), currency (String), productId (String)
     */
    @PluginMethod
    public void logPurchase(PluginCall call) {
        // getDouble returns null when the key is absent or is not a number, and that null is
        // caught by the check below.
        Double amount = call.getDouble("amount");
        String currency = call.getString("currency");
        String productId = call.getString("productId");

        if (amount == null || currency == null || productId == null) {
            call.reject("amount / currency / productId 必填");
            return;
        }

        try {
            Bundle params = new Bundle();
            // The product ID is sent as the content ID, and the raw currency string is added as a
            // parameter too.
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
            params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);

            // Currency.getInstance throws for anything that is not an ISO 4217 code, such as "usd"
            // in lower case, which sends the call to the catch block. BigDecimal.valueOf keeps
            // 9.99 as exactly 9.99.
            AppEventsLogger.newLogger(getContext())
                .logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency), params);

            call.resolve();
        } catch (Exception e) {
            call.reject("Meta 事件送出失敗:" + e.getMessage(), e);
        }
    }
}
