/*
 * Application subclass that publishes itself through a static instance set in onCreate, so
 * getInstance returns null before that point; it also installs a listener into
 * ConnectivityReceiver's static field.
 */
package torrerix.com.comedydangal;

import android.app.Application;

public class NetworkCheck extends Application {
    private static NetworkCheck mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized NetworkCheck getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
