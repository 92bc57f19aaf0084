/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt): only what LogInPage calls. */
package com.facebook;

public class FacebookException extends RuntimeException {
}
