/*
 * Shows a list of category names and, on a tap, a MoreFragment with that category's videos.
 * Subclasses swap the data source through loadCategories, and selectedLabel decides which request
 * and fragment mode are used. Every request goes through get, which queues a Volley string request
 * on the shared queue and toasts on network errors. A submitted search fills the shared static
 * dataVideos with its first page before the fragment that reads it is shown.
 */
package torrerix.com.comedydangal.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import torrerix.com.comedydangal.R;
import torrerix.com.comedydangal.adapters.MySingleton;
import torrerix.com.comedydangal.dataloaders.LogInJson;
import torrerix.com.comedydangal.fragments.MoreFragment;
import torrerix.com.comedydangal.search.SearchDataVideo;

/** The home: the categories of the login answer; its menu searches all videos and opens the liked ones. */
public class MainActivity extends AppCompatActivity {
    public static boolean flagSearch;
    /**
     * Shared with the search fragment; refilled by each search answer, and empty after a failed or
     * empty one.
     */
    public static ArrayList<SearchDataVideo> dataVideos = new ArrayList<>();
    /** The label that this screen shows, null on the home. */
    String selectedLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Subclasses must set any state that loadCategories needs before calling this.
        loadCategories();
    }

    void loadCategories() {
        showCategories(LogInJson.category);
    }

    /**
     * Each row takes its name from list 9 (cat_name) of its category, at the first video. A
     * category always has a video, because readCategories creates one only while adding a video.
     * Tapping row 2 opens that category in mode 0 on the home or mode 1 on a label.
     */
    void showCategories(ArrayList<ArrayList<ArrayList<String>>> category) {
        ArrayList<String> names = new ArrayList<>();
        for (ArrayList<ArrayList<String>> videos : category) {
            names.add(videos.get(9).get(0));
        }
        ListView list = findViewById(R.id.categoryList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                show(MoreFragment.newInstance(position, selectedLabel == null ? 0 : 1, selectedLabel, null));
            }
        });
    }

    void show(Fragment fragment) {
        // Kept on the back stack, so back returns to the category list.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
        // at once: a shown search list reads dataVideos, which a new search has just refilled
        getSupportFragmentManager().executePendingTransactions();
    }

    void get(String url, Response.Listener<String> listener) {
        // A StringRequest given no method is a GET, and Volley runs the listener on the main
        // thread.
        MySingleton.getInstance(this).getRequestQueue().add(new StringRequest(url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getBaseContext(), "NetWork Error...", Toast.LENGTH_LONG).show();
            }
        }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling; only a
                // submit searches.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.liked) {
            show(MoreFragment.newInstance(0, 2, null, null));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Page 1 of the search goes into dataVideos; MoreFragment shows it and pages on. */
    void search(final String query) {
        // The answer's array key equals the action name, so one variable both builds the URL and
        // reads the answer.
        final String action = selectedLabel == null ? "APPSearch" : "LabelSearch";
        get("http://203.0.113.10/API/category_video_api.php?action=" + action
                + (selectedLabel == null ? "" : "&label_id=" + selectedLabel)
                + "&page=1&keyword=" + Uri.encode(query), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dataVideos.clear();
                try {
                    JSONArray videos = new JSONObject(response).getJSONArray(action);
                    for (int i = 0; i < videos.length(); i++) {
                        JSONObject video = videos.getJSONObject(i);
                        SearchDataVideo data = new SearchDataVideo();
                        data.search_videoId = video.getString("id");
                        data.search_labelId = video.getString("label_id");
                        data.search_catId = video.getString("cat_id");
                        data.search_title = video.getString("title");
                        data.search_rowFile = video.getString("row_file");
                        data.search_duration = video.getString("duration");
                        data.search_thumbnail = "http://203.0.113.10/Thumbnails/" + video.getString("thumb_url");
                        data.search_description = video.getString("description");
                        data.search_videoMode = video.getString("video_mode");
                        dataVideos.add(data);
                    }
                } catch (JSONException e) {
                    // A field missing from any video drops the whole page, so no partial results
                    // are shown.
                    dataVideos.clear();
                }
                if (dataVideos.isEmpty()) {
                    Toast.makeText(getBaseContext(), "no data", Toast.LENGTH_SHORT).show();
                } else {
                    // Modes 100 and 101 mark a search from the home or from a label. The query
                    // goes along so that the fragment can ask for later pages.
                    show(MoreFragment.newInstance(0, selectedLabel == null ? 100 : 101, selectedLabel, query));
                }
            }
        });
    }
}
