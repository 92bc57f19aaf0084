/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt): only what LogInPage calls. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

/**
 * Turns the login screen's result into the registered callback's call: RESULT_OK with the
 * profile's extras (name, email, ...) is a success, anything else a cancel.
 */
public class CallbackManager {
    /**
     * In this stub this is a public field that LoginManager sets. In the SDK, CallbackManager is
     * an interface that keeps its registrations inside.
     */
    public FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
            callback.onCancel();
            return true;
        }
        JSONObject profile = new JSONObject();
        try {
            for (String key : data.getExtras().keySet()) {
                profile.put(key, data.getStringExtra(key));
            }
        } catch (Exception e) {
            callback.onError(new FacebookException());
            return true;
        }
        callback.onSuccess(new LoginResult(new AccessToken(profile)));
        return true;
    }
}
