package torrerix.com.comedydangal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Map;

import apiserver.ApiServer;
import torrerix.com.comedydangal.activity.FirstActivity;
import torrerix.com.comedydangal.activity.LabelActivity;
import torrerix.com.comedydangal.activity.MainActivity;
import torrerix.com.comedydangal.dataloaders.LogInJson;

@RunWith(RobolectricTestRunner.class)
public class LogInPageTest extends ServerTest {
    LogInPage page;

    @Before
    public void openPage() {
        // Static fields outlive a test, so a login from an earlier test must not leak into the
        // next page.
        FirstActivity.is_Login = false;
        LogInJson.category = null;
        page = Robolectric.buildActivity(LogInPage.class).setup().get();
    }

    Intent nextStarted() throws InterruptedException {
        // peek leaves the intent queued, so the wait ends only once the asynchronous answer has
        // started a screen; get then removes it.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    static Map<String, String> lastLogin() {
        return ApiServer.logins.get(ApiServer.logins.size() - 1);
    }

    /** Opens the host's login screen through the view and hands back its result. */
    void logIn(int viewId, String action, int resultCode, Intent result) {
        page.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(action, login.intent.getAction());
        // The login start is also queued among plain starts; dropping it lets nextStarted see only
        // the screen opened after the answer.
        shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(login.intent, resultCode, result);
    }

    @Test
    public void skipLogsInAnonymouslyAndShowsTheHomeCategories() throws Exception {
        page.findViewById(R.id.skip).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Skipping sends the literal string null as the email.
        assertEquals("null", lastLogin().get("email"));
        assertFalse(FirstActivity.is_Login);
        ListView categories = Robolectric.buildActivity(MainActivity.class, main).setup().get().findViewById(R.id.categoryList);
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("Stand-up", categories.getAdapter().getItem(0));
        assertEquals("1", LogInJson.category.get(0).get(1).get(0));
    }

    @Test
    public void facebookLoginStoresTheProfileAndTellsTheServer() throws Exception {
        logIn(R.id.loginButton, LoginManager.ACTION_LOGIN, Activity.RESULT_OK,
                new Intent().putExtra("name", "Asha Rao").putExtra("email", "asha@example.com"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(page);
        assertTrue(prefs.getBoolean("IS_LOGIN", false));
        assertEquals("Asha Rao", prefs.getString("USER_NAME", null));
        assertEquals("asha@example.com", prefs.getString("USER_ID", null));
        assertEquals("asha@example.com", FirstActivity.user_ID);
        assertTrue(FirstActivity.is_Login);
        // The request carries exactly these five parameters, with the fixed device id 1 and
        // facebook as the social name.
        assertEquals(Map.of("action", "l0ginStatus", "deviceID", "1", "social_name", "facebook",
                "name", "Asha Rao", "email", "asha@example.com"), lastLogin());

        // A cancelled login shows a toast; the text here is lower-case failed, while the Google
        // path capitalises it.
        logIn(R.id.loginButton, LoginManager.ACTION_LOGIN, Activity.RESULT_CANCELED, null);
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googleSignInStoresTheProfileAndTellsTheServer() throws Exception {
        logIn(R.id.sign_in_button, "com.google.android.gms.auth.SIGN_IN", Activity.RESULT_OK, new Intent()
                .putExtra("name", "Ravi K").putExtra("email", "ravi@example.com").putExtra("photo", "http://videos.example/ravi.png"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(page);
        assertEquals("Ravi K", prefs.getString("USER_NAME", null));
        assertEquals("http://videos.example/ravi.png", prefs.getString("USER_IMAGE", null));
        assertEquals("ravi@example.com", FirstActivity.user_ID);
        assertEquals("gmail", lastLogin().get("social_name"));
        assertEquals("ravi@example.com", lastLogin().get("email"));

        logIn(R.id.sign_in_button, "com.google.android.gms.auth.SIGN_IN", Activity.RESULT_CANCELED, null);
        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginAskedForByAnotherScreenReturnsThere() throws Exception {
        // A login asked for by LabelActivity carries the label and its list position, which must
        // come back unchanged.
        Intent asked = new Intent().putExtra("selectedLabel", "2").putExtra("selectedLabelPosition", 1);
        page = Robolectric.buildActivity(LogInPage.class, asked).setup().get();
        page.findViewById(R.id.skip).performClick();
        Intent label = nextStarted();
        assertEquals(LabelActivity.class.getName(), label.getComponent().getClassName());
        assertEquals("2", label.getStringExtra("selectedLabel"));
        assertEquals(1, label.getIntExtra("selectedLabelPosition", -1));
        // Defaulting to true means this check passes only when makeFav is present and false.
        assertFalse(label.getBooleanExtra("makeFav", true));

        page = Robolectric.buildActivity(LogInPage.class, asked).setup().get();
        logIn(R.id.loginButton, LoginManager.ACTION_LOGIN, Activity.RESULT_OK,
                new Intent().putExtra("name", "Asha Rao").putExtra("email", "asha@example.com"));
        assertTrue(nextStarted().getBooleanExtra("makeFav", false));

        // For the liked-videos label, skipping starts nothing and just finishes the page.
        page = Robolectric.buildActivity(LogInPage.class, new Intent().putExtra("selectedLabel", "likeVideo")).setup().get();
        page.findViewById(R.id.skip).performClick();
        assertTrue(page.isFinishing());
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void errorsAlertOrToastAndRetrySendsAgain() throws Exception {
        ConnectivityManager connectivity = page.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Without an active network the alert shows at once, with no wait; the saved network info
        // is put back afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        page.findViewById(R.id.skip).performClick();
        assertEquals("No Internet Found! Check Your Connection.", dialogMessage());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        server.stop(0);
        // The suite's server is stopped so that this one can take the same port, which the app's
        // requests are routed to; its four-byte body is not valid JSON.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 18089), 0);
        try {
            broken.createContext("/", exchange -> {
                exchange.sendResponseHeaders(200, 4);
                exchange.getResponseBody().write("down".getBytes());
                exchange.close();
            });
            broken.start();
            page.findViewById(R.id.skip).performClick();
            // The message is read only once a dialog exists; an unreadable answer alerts with a
            // message starting Network error.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogMessage().startsWith("Network error"));
        } finally {
            // Stopped even if the wait fails, so that the port is free for the restart below.
            broken.stop(0);
        }
        // Nothing listens on the port now, so the request itself fails and the error toast shows.
        page.findViewById(R.id.skip).performClick();
        waitFor(() -> "NetWork Error...".equals(ShadowToast.getTextOfLatestToast()));

        // Stored in the shared field because ServerTest starts a server only while that field is
        // null, so later test classes get a live one.
        server = ApiServer.start(18089);
        Dialog alert = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) alert).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
