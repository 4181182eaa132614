/*
 * Starts the Capacitor bridge with two custom plugins registered. It then configures the AppLovin
 * SDK: logging is switched off in release builds, and the SDK's terms and privacy policy flow is
 * turned on with the two document URIs set.
 */
package com.jalnoren.gomi31;

import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinTermsAndPrivacyPolicyFlowSettings;
import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // 先註冊自訂插件，再呼叫 super.onCreate()
    registerPlugin(AppIntegrityPlugin.class);
    registerPlugin(MetaEventsPlugin.class);

    super.onCreate(savedInstanceState);
    
    // 僅在非 debuggable build 關閉 AppLovin SDK 自身的所有 log。
    if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
        AppLovinSdk.getInstance(this).getSettings().setExtraParameter("disable_all_logs", "true");
    }

    // Enable AppLovin's Terms and Privacy Policy flow
    AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(this);
    // The flow settings come from the same SDK singleton used for the log setting, so both changes
    // apply to one settings object.
    AppLovinTermsAndPrivacyPolicyFlowSettings termsAndPrivacyPolicyFlowSettings = appLovinSdk.getSettings().getTermsAndPrivacyPolicyFlowSettings();
    termsAndPrivacyPolicyFlowSettings.setEnabled( true );
    termsAndPrivacyPolicyFlowSettings.setPrivacyPolicyUri( Uri.parse( "https://studio.example/privacy_policy.html" ) );
    termsAndPrivacyPolicyFlowSettings.setTermsOfServiceUri( Uri.parse( "https://studio.example/terms_of_service.html" ) );
  }
}
