/*
 * Checks the AppIntegrity plug-in's signingCerts answer against the app's own package entry in
 * Robolectric's package manager. Each test first rewrites that entry's signing info through
 * signWith, or removes the entry. It then starts the activity and calls the plug-in through Page,
 * as the page's JavaScript would, and reads the answer's success flag, data or error.
 */
package com.jalnoren.gomi31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppIntegrityPluginTest {
    /**
     * Expected entries of the answer's sha256 array for the signatures built from "a1" and "b2"
     * below.
     */
    private static final String A1 = "8a8950f7623663222542c9469c73be3c4c81bbdf019e2c577590a61f2ce9a157";
    private static final String B2 = "9be3799f24592e94e1f7991e5f312648a509ce2fb1edbafa50a66b65c916539a";

    private final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

    /**
     * Replaces the signing info of the app's own package entry, so the plug-in reads signers as
     * current and history as past signing certificates; history may be null, meaning no rotation.
     */
    private void signWith(Signature[] signers, Signature[] history) {
        PackageInfo info = packages.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.signingInfo = new SigningInfo();
        shadowOf(info.signingInfo).setSignatures(signers);
        shadowOf(info.signingInfo).setPastSigningCertificates(history);
    }

    private static JSONObject signingCerts(MainActivity activity) throws Exception {
        return Page.call(activity, "AppIntegrity", "signingCerts", new JSONObject());
    }

    @Test
    public void oneSignerAnswersItsWholeRotationHistory() throws Exception {
        // With one current signer that has a rotation history, the answer lists the whole history
        // in its given order, a1 then b2, not only the current b2.
        signWith(new Signature[] {new Signature("b2")}, new Signature[] {new Signature("a1"), new Signature("b2")});

        JSONObject answer = signingCerts(Page.start());

        assertTrue(answer.getBoolean("success"));
        assertEquals(new JSONArray().put(A1).put(B2).toString(), answer.getJSONObject("data").getJSONArray("sha256").toString());
    }

    @Test
    public void severalSignersAnswerTheCurrentSigners() throws Exception {
        // With two current signers and no history, the answer keeps the signers' given order.
        signWith(new Signature[] {new Signature("b2"), new Signature("a1")}, null);

        JSONObject answer = signingCerts(Page.start());

        assertEquals(new JSONArray().put(B2).put(A1).toString(), answer.getJSONObject("data").getJSONArray("sha256").toString());
    }

    @Test
    public void unknownPackageRejects() throws Exception {
        MainActivity activity = Page.start();
        // Removed after start, so the activity runs but the plug-in's package lookup fails and it
        // rejects with the package name in its message.
        packages.removePackage(activity.getPackageName());

        JSONObject answer = signingCerts(activity);

        assertFalse(answer.getBoolean("success"));
        assertEquals("查不了簽章:" + activity.getPackageName(), answer.getJSONObject("error").getString("message"));
    }
}
