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
        ArrayList<ArrayList<ArrayList<String>>> read = readCategories(json, "l0ginStatus");
        if (read == null) {
            return false;
        }
        category = read;
        return true;
    }

    /** The videos of the answer's array under key, grouped by category in the order they come; null when unreadable. */
    static ArrayList<ArrayList<ArrayList<String>>> readCategories(String json, String key) {
        LinkedHashMap<String, ArrayList<ArrayList<String>>> categories = new LinkedHashMap<>();
        try {
            JSONArray videos = new JSONObject(json).getJSONArray(key);
            for (int i = 0; i < videos.length(); i++) {
                JSONObject video = videos.getJSONObject(i);
                if (!categories.containsKey(video.getString("cat_id"))) {
                    categories.put(video.getString("cat_id"), newLists());
                }
                addVideo(categories.get(video.getString("cat_id")), video);
            }
        } catch (JSONException e) {
            return null;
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
        String[] values = new String[KEYS.length];
        for (int k = 0; k < KEYS.length; k++) {
            values[k] = video.getString(KEYS[k]);
        }
        values[THUMB_URL] = "http://203.0.113.10/Thumbnails/" + values[THUMB_URL];
        for (int k = 0; k < KEYS.length; k++) {
            lists.get(k).add(values[k]);
        }
    }
}
