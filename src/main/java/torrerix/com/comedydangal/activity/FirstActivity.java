/*
 * Entry screen that at once starts LogInPage and finishes, so going back from the login screen
 * does not return here. Its static login fields are read by other screens, and
 * ConnectivityReceiver calls isNetworkAvailable on a plain new instance.
 */
package torrerix.com.comedydangal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import torrerix.com.comedydangal.LogInPage;

public class FirstActivity extends Activity {
    public static String user_ID;
    public static boolean is_Login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LogInPage.class));
        finish();
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
