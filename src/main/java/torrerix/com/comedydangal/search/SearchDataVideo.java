/*
 * One search result, filled field by field by MainActivity.search; the thumbnail holds a full
 * address.
 */
package torrerix.com.comedydangal.search;

public class SearchDataVideo {
    public String search_videoId, search_labelId, search_catId, search_title, search_rowFile,
            search_duration, search_thumbnail, search_description, search_videoMode;
}
