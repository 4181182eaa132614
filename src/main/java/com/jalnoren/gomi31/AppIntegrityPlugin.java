/*
 * Exposes one JavaScript-callable method that reports the SHA-256 fingerprints of the certificates
 * this app's own package is signed with. It asks the package manager for the signing data, using a
 * different query depending on the platform level. It hashes each certificate and sends the
 * lowercase hex strings back in a "sha256" array. Any exception along the way rejects the call
 * with its message instead of resolving it.
 */
package com.jalnoren.gomi31;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.security.MessageDigest;

/**
 * The JavaScript side reaches this plugin under the name "AppIntegrity".
 */
@CapacitorPlugin(name = "AppIntegrity")
public class AppIntegrityPlugin extends Plugin {

    @PluginMethod
    public void signingCerts(PluginCall call) {
        try {
            PackageManager pm = getContext().getPackageManager();
            String pkg = getContext().getPackageName();
            Signature[] signatures;

            // On API 28 and up, a package with several signers reports its current signers.
            // Otherwise the certificate history is used, which can list older rotated certificates
            // as well as the current one, so the array may still hold more than one hash.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(
                    pkg, PackageManager.GET_SIGNING_CERTIFICATES);
                if (info.signingInfo.hasMultipleSigners()) {
                    signatures = info.signingInfo.getApkContentsSigners();
                } else {
                    signatures = info.signingInfo.getSigningCertificateHistory();
                }
            } else {
                // Below API 28, only the GET_SIGNATURES flag is available.
                PackageInfo info = pm.getPackageInfo(
                    pkg, PackageManager.GET_SIGNATURES);
                signatures = info.signatures;
            }

            JSArray sha256Array = new JSArray();
            // One digest object serves every certificate, because digest() resets it after each
            // call.
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            for (Signature sig : signatures) {
                byte[] digest = md.digest(sig.toByteArray());
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    // Each byte becomes two hex digits, with negative bytes printed as their
                    // unsigned value, so a byte of -1 gives "ff" and a 32-byte digest gives 64
                    // characters.
                    hex.append(String.format("%02x", b));
                }
                sha256Array.put(hex.toString());
            }

            JSObject result = new JSObject();
            result.put("sha256", sha256Array);
            call.resolve(result);
        } catch (Exception e) {
            call.reject("查不了簽章:" + e.getMessage());
        }
    }
}
