package torrerix.com.comedydangal.dataloaders;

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

    public boolean parseJSON() {
        ArrayList<ArrayList<ArrayList<String>>> read = LogInJson.readCategories(json, "LabelVideo");
        try {
            if (read == null || read.isEmpty()) {
                return false;
            }
            labelName = new JSONObject(json).getJSONArray("LabelVideo").getJSONObject(0).getString("label_name");
        } catch (JSONException e) {
            return false;
        }
        category = read;
        return true;
    }
}
