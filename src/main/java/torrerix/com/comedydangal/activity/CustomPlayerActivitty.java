/*
 * Fills the player screen from three string extras of the starting intent: the title, the
 * description and the video's URI. play then streams the URI into the VideoView and adds playback
 * controls. Subclasses change how the video is played by overriding play, and the title and
 * description are set either way.
 */
package torrerix.com.comedydangal.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import torrerix.com.comedydangal.R;

/** Plays the video file in a VideoView, under its title and description. */
public class CustomPlayerActivitty extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        ((TextView) findViewById(R.id.videoTitle)).setText(getIntent().getStringExtra("videoTitle"));
        ((TextView) findViewById(R.id.videoDescription)).setText(getIntent().getStringExtra("videoDescription"));
        play(findViewById(R.id.videoView), Uri.parse(getIntent().getStringExtra("videoFile")));
    }

    void play(VideoView videoView, Uri videoFile) {
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(videoFile);
        videoView.start();
    }
}
