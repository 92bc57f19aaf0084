/*
 * Parses one page of a paged video list into ten static parallel lists shared by every caller,
 * reusing LogInJson's per-video reading. The answer's array key is picked from ACTIONS by
 * selectData, which must be 0, 1 or 2.
 */
package torrerix.com.comedydangal.dataloaders;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The videos of a list's pages so far: a category's (selectData 0), a label's category's (1) or the user's liked ones (2). */
public class HomeCatMoreJson {
    private static final String[] ACTIONS = {"cat_pagination", "MoreLabel", "UserLikedVideo"};
    private static final ArrayList<ArrayList<String>> more = LogInJson.newLists();
    /**
     * These alias the shared lists, so clearing on page 1 shows through them; lists 1 and 9
     * (cat_id, cat_name) have no alias.
     */
    public static final ArrayList<String> more_videoId = more.get(0), more_labelId = more.get(2),
            more_title = more.get(3), more_rowFile = more.get(4), more_duration = more.get(5),
            more_thumbnail = more.get(6), more_description = more.get(7), more_videoMode = more.get(8);
    private final String json;

    public HomeCatMoreJson(String json) {
        this.json = json;
    }

    /** Page 1 starts the lists afresh, later pages append; false when nothing could be read. */
    public boolean parseJSON(int selectData, int page) {
        if (page == 1) {
            for (ArrayList<String> list : more) {
                list.clear();
            }
        }
        try {
            JSONArray videos = new JSONObject(json).getJSONArray(ACTIONS[selectData]);
            for (int i = 0; i < videos.length(); i++) {
                LogInJson.addVideo(more, videos.getJSONObject(i));
            }
            // An empty page returns false but keeps the earlier pages. A video that fails to read
            // throws after the page's earlier videos were appended, and those videos stay.
            return videos.length() > 0;
        } catch (JSONException e) {
            return false;
        }
    }
}
