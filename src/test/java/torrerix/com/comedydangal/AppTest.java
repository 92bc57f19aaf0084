/*
 * Robolectric tests of the start screen's hand-off to login, of connectivity broadcasts reaching
 * the listener, and of the bounce interpolator's curve.
 */
package torrerix.com.comedydangal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import torrerix.com.comedydangal.activity.FirstActivity;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startOpensTheLoginScreen() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // setup ran onCreate, which started LogInPage and finished; the started intent is then
        // reused to build that page.
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(LogInPage.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
        LogInPage page = Robolectric.buildActivity(LogInPage.class, next).setup().get();
        // Before any login attempt, the three login choices show and the progress bar stays
        // hidden.
        for (int id : new int[]{R.id.loginButton, R.id.sign_in_button, R.id.skip}) {
            assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, page.findViewById(R.id.progressBar4).getVisibility());
    }

    @Test
    public void connectivityChangeReachesTheListener() {
        final List<Boolean> states = new ArrayList<>();
        NetworkCheck.getInstance().setConnectivityListener(new ConnectivityReceiver.ConnectivityReceiverListener() {
            @Override
            public void onNetworkConnectionChanged(boolean isConnected) {
                states.add(isConnected);
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered through the main looper, so idling it runs the receiver before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
        // The first broadcast saw the default connected network; with no active network the next
        // one reports false, which gives [true, false].
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true, false), states);
    }

    @Test
    public void bounceInterpolatorDampsAroundOne() {
        MyBounceInterpolator bounce = new MyBounceInterpolator(0.2, 20);
        // At t = 0 the curve is 1 − e^0·cos(0) = 0.
        assertEquals(0f, bounce.getInterpolation(0f), 1e-6);
        // 1 - e^(-t/a) cos(f t)
        assertEquals(1 - Math.exp(-0.5) * Math.cos(2), bounce.getInterpolation(0.1f), 1e-5);
        // With a = 0.2 and f = 20, t = 0.1 gives 1 − e^(−0.5)·cos(2). At t = 1, e^(−5)·cos(20) is
        // about 0.003, which lies within the 0.01 tolerance.
        assertEquals(1f, bounce.getInterpolation(1f), 0.01);
    }
}
