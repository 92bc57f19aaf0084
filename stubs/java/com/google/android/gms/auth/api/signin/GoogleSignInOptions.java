/* Stand-in for Google sign-in (a sign-in service, not rebuilt): only what LogInPage calls. */
package com.google.android.gms.auth.api.signin;

import java.util.ArrayList;
import java.util.List;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new ArrayList<String>());
    private final List<String> scopes;

    private GoogleSignInOptions(List<String> scopes) {
        this.scopes = scopes;
    }

    /**
     * Gives plain strings in this stub, where the SDK's method returns Scope objects.
     */
    public String[] getScopeArray() {
        return scopes.toArray(new String[0]);
    }

    public static class Builder {
        private final List<String> scopes;

        public Builder(GoogleSignInOptions options) {
            scopes = new ArrayList<>(options.scopes);
            scopes.add("profile");
        }

        public Builder requestEmail() {
            scopes.add("email");
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes);
        }
    }
}
