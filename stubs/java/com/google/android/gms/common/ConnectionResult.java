/* Stand-in for Google sign-in (a sign-in service, not rebuilt): only what LogInPage calls. */
package com.google.android.gms.common;

public class ConnectionResult {
}
