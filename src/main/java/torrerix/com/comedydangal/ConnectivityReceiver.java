/*
 * Forwards every broadcast it receives to the one listener held in the shared static field,
 * passing whether the device has a connected active network; while that field is null, broadcasts
 * are dropped.
 */
package torrerix.com.comedydangal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import torrerix.com.comedydangal.activity.FirstActivity;

public class ConnectivityReceiver extends BroadcastReceiver {
    public static ConnectivityReceiverListener connectivityReceiverListener;

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(new FirstActivity().isNetworkAvailable(context));
        }
    }
}
