/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt): only what LogInPage calls. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /**
     * Does nothing in this stub, unlike the Facebook SDK, which sets itself up here from the app's
     * settings.
     */
    public static void sdkInitialize(Context context) {
    }
}
