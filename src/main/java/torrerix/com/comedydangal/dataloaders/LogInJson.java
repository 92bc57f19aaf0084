/*
 * Reads the login answer's video array into the static category structure that the home screen
 * lists. Its grouping and per-video helpers also serve the label and paging parsers. THUMB_URL
 * must stay the index of thumb_url in KEYS.
 */
package torrerix.com.comedydangal.dataloaders;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LogInJson {
    /** Per category, ten parallel lists over its videos, holding the fields of KEYS in that order. */
    public static ArrayList<ArrayList<ArrayList<String>>> category;
    private static final String[] KEYS = {"id", "cat_id", "label_id", "title", "row_file", "duration",
            "thumb_url", "description", "video_mode", "cat_name"};
    private static final int THUMB_URL = 6;
    private final String json;

    public LogInJson(String json) {
        this.json = json;
    }

    public boolean parseJSON() {
        try {
            // category is replaced only when the whole answer has been read; on failure the old
            // value stays.
            category = readCategories(new JSONObject(json).getJSONArray("l0ginStatus"));
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /** The videos grouped by category, in the order they come. */
    static ArrayList<ArrayList<ArrayList<String>>> readCategories(JSONArray videos) throws JSONException {
        // Insertion order keeps categories in first-seen order: cat_ids 3, 1, 3 give [3 with two
        // videos, 1 with one].
        LinkedHashMap<String, ArrayList<ArrayList<String>>> categories = new LinkedHashMap<>();
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            if (!categories.containsKey(video.getString("cat_id"))) {
                categories.put(video.getString("cat_id"), newLists());
            }
            addVideo(categories.get(video.getString("cat_id")), video);
        }
        return new ArrayList<>(categories.values());
    }

    static ArrayList<ArrayList<String>> newLists() {
        ArrayList<ArrayList<String>> lists = new ArrayList<>();
        for (String ignored : KEYS) {
            lists.add(new ArrayList<String>());
        }
        return lists;
    }

    static void addVideo(List<ArrayList<String>> lists, JSONObject video) throws JSONException {
        // All ten values are read before any list grows, so a missing key throws while the lists
        // are still of equal length.
        String[] values = new String[KEYS.length];
        for (int k = 0; k < KEYS.length; k++) {
            values[k] = video.getString(KEYS[k]);
        }
        // The stored thumbnail is the full address: the server's thumbnail path followed by the
        // file name.
        values[THUMB_URL] = "http://203.0.113.10/Thumbnails/" + values[THUMB_URL];
        for (int k = 0; k < KEYS.length; k++) {
            lists.get(k).add(values[k]);
        }
    }
}
