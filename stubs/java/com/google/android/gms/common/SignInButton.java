/* Stand-in for Google sign-in (a sign-in service, not rebuilt): only what LogInPage calls. */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {
    public static final int SIZE_STANDARD = 0;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here, whereas the SDK's button changes its size.
     */
    public void setSize(int size) {
    }

    public void setScopes(String[] scopes) {
    }
}
