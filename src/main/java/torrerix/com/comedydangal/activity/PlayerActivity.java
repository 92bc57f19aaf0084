/*
 * Instead of the in-app player, hides the VideoView and opens the video's URI with whatever app
 * handles ACTION_VIEW for it, keeping the inherited title and description.
 */
package torrerix.com.comedydangal.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

/** A YouTube video: its URL is handed to the YouTube app (or a browser), which plays it. */
public class PlayerActivity extends CustomPlayerActivitty {

    @Override
    void play(VideoView videoView, Uri videoFile) {
        videoView.setVisibility(View.GONE);
        startActivity(new Intent(Intent.ACTION_VIEW, videoFile));
    }
}
