/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt): only what LogInPage calls. */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

/** A click opens the host's login screen for a result, asking for the read permissions. */
public class LoginButton extends Button {
    private List<String> permissions = new ArrayList<>();

    public LoginButton(final Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts an activity for this stub's own action, unlike the SDK's button, which
                // logs in through LoginManager.
                Intent login = new Intent(LoginManager.ACTION_LOGIN)
                        .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
                ((Activity) context).startActivityForResult(login, LoginManager.REQUEST_CODE);
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions = permissions;
    }
}
