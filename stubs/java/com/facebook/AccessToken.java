/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt): only what LogInPage calls. */
package com.facebook;

import org.json.JSONObject;

/** The signed-in user's profile, as the host's login screen handed it back. */
public class AccessToken {
    final JSONObject profile;

    AccessToken(JSONObject profile) {
        this.profile = profile;
    }
}
