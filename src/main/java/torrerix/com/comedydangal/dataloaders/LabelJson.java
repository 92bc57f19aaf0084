/*
 * Parses a label's video answer into static fields, grouped by category as on the home screen;
 * both fields change only after the whole answer has been read.
 */
package torrerix.com.comedydangal.dataloaders;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class LabelJson {
    public static String labelName;
    /** The label's videos, shaped as LogInJson.category. */
    public static ArrayList<ArrayList<ArrayList<String>>> category;
    private final String json;

    public LabelJson(String json) {
        this.json = json;
    }

    /** False when the answer can't be read or holds no video. */
    public boolean parseJSON() {
        try {
            JSONArray videos = new JSONObject(json).getJSONArray("LabelVideo");
            ArrayList<ArrayList<ArrayList<String>>> read = LogInJson.readCategories(videos);
            // On an empty array this call throws, so an empty answer returns false and keeps the
            // old values.
            labelName = videos.getJSONObject(0).getString("label_name");
            category = read;
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
