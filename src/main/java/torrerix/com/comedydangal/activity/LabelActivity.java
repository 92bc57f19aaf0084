/*
 * Reuses MainActivity's screen for one label, whose id arrives in the selectedLabel extra.
 * Categories come from the label's video list instead of the login answer, and searches are scoped
 * to the label through the inherited field. Subscribing sends the signed-in user's id with the
 * label. Without a login it hands off to LogInPage with the label and its list position, and the
 * makeFav extra makes the reopened screen subscribe at once.
 */
package torrerix.com.comedydangal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.Response;

import torrerix.com.comedydangal.LogInPage;
import torrerix.com.comedydangal.R;
import torrerix.com.comedydangal.dataloaders.LabelJson;

/** A label's categories, its search, and its subscription (makeFav=true subscribes on arrival). */
public class LabelActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which calls loadCategories, so the request URL already
        // carries the label id.
        selectedLabel = getIntent().getStringExtra("selectedLabel");
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("makeFav", false)) {
            subscribe();
        }
    }

    @Override
    void loadCategories() {
        get("http://203.0.113.10/API/category_video_api.php?action=LabelVideo&label_id=" + selectedLabel,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The label's name becomes the screen title; when parsing fails the
                        // earlier static values stay and only a toast shows.
                        if (new LabelJson(response).parseJSON()) {
                            setTitle(LabelJson.labelName);
                            showCategories(LabelJson.category);
                        } else {
                            Toast.makeText(getBaseContext(), "no data", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    void subscribe() {
        get("http://203.0.113.10/API/label_fev_api.php?action=LabelFev&email=" + FirstActivity.user_ID
                + "&label_id=" + selectedLabel, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(getBaseContext(), "Subscribed.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The item comes from the menu that the superclass inflated.
        menu.findItem(R.id.subscribe).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.subscribe) {
            return super.onOptionsItemSelected(item);
        }
        if (FirstActivity.is_Login) {
            subscribe();
        } else {
            // LogInPage opens this label again, subscribing after a login
            Intent intent = new Intent(this, LogInPage.class);
            intent.putExtra("selectedLabel", selectedLabel);
            intent.putExtra("selectedLabelPosition", getIntent().getIntExtra("selectedLabelPosition", -1));
            startActivity(intent);
            finish();
        }
        return true;
    }
}
