package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the union sign-in SDK, which is not served here: it keeps the consent and the
 * account callback that the app hands it.
 */
public class VivoUnionSDK {
    /** The app's account callback type. */
    public interface AccountCallback {
    }

    public static Context privacyAgreed;
    public static AccountCallback accountCallback;

    public static void onPrivacyAgreed(Context context) {
        privacyAgreed = context;
    }

    public static void registerAccountCallback(Activity activity, AccountCallback callback) {
        accountCallback = callback;
    }
}
