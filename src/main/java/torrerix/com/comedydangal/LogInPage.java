/*
 * Lets the user sign in with Facebook or Google, or skip sign-in, then registers the device with
 * the app's login endpoint and moves on to the next screen. Google sign-in runs through
 * startActivityForResult and handleSignInResult. Facebook results are forwarded by
 * onActivityResult to the CallbackManager, whose registered callback fetches the profile with a
 * Graph request. Both paths save the profile in default SharedPreferences and call sendData, which
 * builds a query-string URL for sendRequest. The Volley response reaches showJSON, which picks the
 * next screen from the selectedLabel extra, and any failure opens myalert, whose Retry button
 * replays the request chosen by buttonClicked.
 */
package torrerix.com.comedydangal;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;

import torrerix.com.comedydangal.activity.FirstActivity;
import torrerix.com.comedydangal.activity.LabelActivity;
import torrerix.com.comedydangal.activity.MainActivity;
import torrerix.com.comedydangal.adapters.MySingleton;
import torrerix.com.comedydangal.dataloaders.LogInJson;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the Google sign-in button's click listener and as the GoogleApiClient
 * connection-failure listener.
 */
public class LogInPage extends FragmentActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    private CallbackManager callbackManager;
    private GoogleSignInOptions gso;
    /**
     * Request code passed to startActivityForResult in signIn; onActivityResult sends only this
     * code to Google handling and every other code to Facebook.
     */
    private int RC_SIGN_IN = 100;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Kept after a successful Google sign-in so Retry case 2 in myalert can rebuild the request
     * from the same account.
     */
    GoogleSignInAccount acct;
    private SignInButton signInButton;
    private ImageView fbLoginButton;
    /**
     * Graph response from the last Facebook login, reused by Retry case 1 in myalert to rebuild
     * the URL.
     */
    JSONObject json;
    String selectedlabel,video_Id;
    int  selectedLabelPosition;
    /**
     * Which path sent the last request: 0 skip, 1 Facebook, 2 Google; myalert's Retry switches on
     * it, and the field's default of 0 means skip.
     */
    int buttonClicked;
    SharedPreferences sharedpreferences;
    ProgressBar progressBar;
    Button skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in_page);

        Intent intent = getIntent();
        selectedlabel = intent.getStringExtra("selectedLabel");
        // Set to -1 when the caller passed no position; it is only forwarded to LabelActivity.
        selectedLabelPosition = intent.getIntExtra("selectedLabelPosition",-1);
        video_Id =intent.getStringExtra("videoId");
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        progressBar = findViewById(R.id.progressBar4);
        // Hidden until a request is in flight; the skip button and the progress bar swap places
        // while waiting and are swapped back by the error listener and by myalert.
        progressBar.setVisibility(View.GONE);

        skip = findViewById(R.id.skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No label means no pending action, so skipping still registers the device
                // anonymously and then reaches MainActivity through showJSON.
                if (selectedlabel == null) {
                    buttonClicked = 0;
                    boolean connected = new FirstActivity().isNetworkAvailable(getBaseContext());
                    if (connected){
                        skip.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        try {
                            // Concatenating null inserts the text "null" for social_name, name and
                            // email, and requestType 1 tells showJSON not to mark the user logged
                            // in; GCMTOKEN falls back to "1" when it was never stored.
                            String url = "http://203.0.113.10/API/user_login.php?action=l0ginStatus&deviceID="+ sharedpreferences.getString("GCMTOKEN","1") +"&social_name=" + null + "&name="+ null +"&email="+null;
                            sendRequest(url, 1);
                        } catch (Exception e) {
                            myalert("An internal error occurred. Do you want to re-try?");
                        }
                    } else {
                        myalert("No Internet Found! Check Your Connection.");
                    }
                }
                else if (selectedlabel.equals("likeVideo")) {
                    finish();
                }
                else if (selectedlabel.equals("comment")) {
                    finish();
                }
                else {
                    // Any other label reopens LabelActivity for that label with makeFav false,
                    // whereas a successful login in showJSON passes true.
                    Intent i = new Intent(getBaseContext(), LabelActivity.class);
                    i.putExtra("selectedLabel", selectedlabel);
                    i.putExtra("selectedLabelPosition", selectedLabelPosition);
                    i.putExtra("makeFav", false);
                    startActivity(i);
                    finish();
                }
            }
        });
        /** facebook  */
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Must receive the Facebook activity result, which onActivityResult forwards for every
        // request code other than RC_SIGN_IN.
        callbackManager = CallbackManager.Factory.create();
        fbLoginButton = findViewById(R.id.loginButton);
        fbLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean connected = new FirstActivity().isNetworkAvailable(getBaseContext());
                if (connected){
                    buttonClicked = 1;
                    // A LoginButton that is never added to the layout is clicked in code, so the
                    // custom image can start Facebook login with public_profile and email read
                    // permissions; the outcome arrives in the LoginManager callback registered
                    // below.
                    LoginButton loginfb = new LoginButton(LogInPage.this);
                    loginfb.setReadPermissions(Arrays.asList("public_profile", "email"));
                    try {
                        loginfb.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "No Network", Toast.LENGTH_LONG).show();
                }

            }
        });

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // On success a Graph me request fetches the profile; its callback saves it
                        // and calls sendData, so the server request happens only after this
                        // asynchronous call returns.
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                // Get facebook data from login
                                json = response.getJSONObject();
                                // The fields come from response.getJSONObject(), not the object
                                // argument; getString throws JSONException when a field is absent,
                                // such as an account without email, and the catch only prints it,
                                // so no login request is sent.
                                try {
                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                    editor.putBoolean("IS_LOGIN", true);
                                    editor.putString("USER_NAME", json.getString("name"));
                                    editor.putString("USER_ID", json.getString("email"));
                                    editor.apply();
                                    FirstActivity.user_ID = json.getString("email");

                                    sendData("facebook", json.getString("name"),json.getString("email"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        Bundle parameters = new Bundle();
                        // Limits the Graph response to these fields, of which only name and email
                        // are read.
                        parameters.putString("fields", "id,name,email,gender,birthday");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }
                    @Override
                    public void onCancel() {
                        // Cancel shows a toast; onError below does nothing, leaving the user on
                        // this page.
                        Toast.makeText(getApplicationContext(), "Login failed", Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });

        // Configure sign-in to request the user's basic profile like name and email
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

        // Set the dimensions of the sign-in button.
        signInButton = findViewById(R.id.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        // Gives the button the same scopes as gso, which asks for email on top of the default
        // profile.
        signInButton.setScopes(gso.getScopeArray());

        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // reports failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        signInButton.setOnClickListener(this);
    }

    /**
     * buttonClicked is set before the sign-in screen opens, so a later Retry rebuilds a Google
     * request.
     */
    private void signIn() {
        buttonClicked = 2;
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // handleSignInResult decides from isSuccess whether to save and send the account or
            // show a failure toast.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else {
            // Pass the activity result back to the Facebook SDK
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            acct = result.getSignInAccount();

            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putBoolean("IS_LOGIN", true);
            editor.putString("USER_NAME", acct.getDisplayName());
            editor.putString("USER_ID", acct.getEmail());
            // The photo URL is optional, so USER_IMAGE is written only when the account has one
            // and otherwise keeps any earlier value.
            if (acct.getPhotoUrl()!= null){
                editor.putString("USER_IMAGE", acct.getPhotoUrl().toString());
            }
            editor.apply();
            FirstActivity.user_ID = acct.getEmail();

            // Same tail as the Facebook path: preferences are saved first, then sendData contacts
            // the server.
            sendData("gmail", acct.getDisplayName(),acct.getEmail());

        } else {
            Toast.makeText(this, "Login Failed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the login URL with requestType 0, which makes showJSON set FirstActivity.is_Login;
     * without connectivity, or if building or queuing fails, it opens myalert instead.
     */
    private void sendData(String socialName, String name, String email){

        boolean connected = new FirstActivity().isNetworkAvailable(getBaseContext());
        if (connected){
            try {
                String url = "http://203.0.113.10/API/user_login.php?action=l0ginStatus&deviceID="+ sharedpreferences.getString("GCMTOKEN","1") +"&social_name=" + socialName + "&name="+ name +"&email="+email;
                // Spaces become %20 so a display name such as "First Last" travels as First%20Last
                // in the query string.
                url = url.replace(" ","%20");
                sendRequest(url, 0);
            } catch (Exception e) {
                myalert("An internal error occurred. Do you want to re-try?");
            }
        } else {
            myalert("No Internet Found! Check Your Connection.");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the Google button uses the activity as its listener; the other buttons have their
        // own anonymous listeners.
        if (v == signInButton) {
            signIn();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /*** send Request */
    public void sendRequest(String JSON_URL, final int requestType) throws Exception {

        StringRequest stringRequest = new StringRequest(JSON_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showJSON(response, requestType);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getBaseContext(), "NetWork Error...", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
                skip.setVisibility(View.VISIBLE);
            }
        });
        // Uses the app-wide queue from MySingleton rather than creating one per request.
        RequestQueue requestQueue = MySingleton.getInstance(getBaseContext()).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /***
     * show JSON   response
     * @param json
     */
    private void showJSON(String json, int requestType) {
        LogInJson pj = new LogInJson(json);
        // The boolean from LogInJson.parseJSON picks between navigation and the retry dialog.
        boolean isDataFatched = pj.parseJSON();
        if (isDataFatched) {
            // Only social logins (requestType 0) set is_Login; a skip (1) reaches the same
            // navigation without it.
            if (requestType == 0) {
                FirstActivity.is_Login = true;
            }
            if (selectedlabel == null) {
                // With no pending label the app proceeds to MainActivity; likeVideo and comment
                // just close this page, and other labels reopen LabelActivity with makeFav true.
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
            else if (selectedlabel.equals("likeVideo")){
                finish();
            }
            else if (selectedlabel.equals("comment")) {
                finish();
            }
            else{
                Intent i = new Intent(getBaseContext(), LabelActivity.class);
                i.putExtra("selectedLabel", selectedlabel);
                i.putExtra("selectedLabelPosition", selectedLabelPosition);
                i.putExtra("makeFav", true);
                startActivity(i);
                finish();
            }
        } else {
            myalert("Network error! Please try again..");
        }
    }

    /**
     * Resets the waiting UI and shows a dialog that cannot be cancelled: Exit finishes the
     * activity, and Retry repeats the last request chosen by buttonClicked.
     */
    public void myalert(String message){
        progressBar.setVisibility(View.GONE);
        skip.setVisibility(View.VISIBLE);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDiagCustom);
        alertDialogBuilder.setTitle(R.string.app_name);
        alertDialogBuilder.setMessage(message).setCancelable(false).setIcon(R.mipmap.icon100)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                }).setNegativeButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                boolean connected = new FirstActivity().isNetworkAvailable(getBaseContext());
                if (connected){
                    skip.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    try {
                        // Case 1 needs json from a finished Graph request and case 2 needs acct
                        // from a successful Google sign-in; each rebuilds the same URL its first
                        // attempt used.
                        switch (buttonClicked) {
                            case 0:
                                // skip button
                                String url = "http://203.0.113.10/API/user_login.php?action=l0ginStatus&deviceID="+ sharedpreferences.getString("GCMTOKEN","1") +"&social_name=" + null + "&name="+ null +"&email="+null;
                                sendRequest(url, 1);
                                break;
                            case 1:
                                // fb login
                                url = "http://203.0.113.10/API/user_login.php?action=l0ginStatus&deviceID="+ sharedpreferences.getString("GCMTOKEN","1") +"&social_name=facebook" + "&name="+ json.getString("name")+"&email="+json.getString("email");
                                url = url.replace(" ","%20");
                                sendRequest(url, 0);
                                break;
                            case 2:
                                // gmail button
                                url = "http://203.0.113.10/API/user_login.php?action=l0ginStatus&deviceID="+ sharedpreferences.getString("GCMTOKEN","1") +"&social_name=gmail"  + "&name="+ acct.getDisplayName()+"&email="+ acct.getEmail();
                                url =url.replace(" ","%20");
                                sendRequest(url, 0);
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        // A failure while rebuilding opens a fresh dialog, so the user can keep
                        // retrying.
                        myalert("An internal error occurred. Do you want to re-try?");
                    }
                } else {
                    myalert("No Internet Found ! Check Your Connection.");
                }
                // The dialog closes once the request is queued; its result arrives later through
                // sendRequest's listeners.
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
