// Stand-in for bvpkotlin's fullscreen player screen, which no registry here serves: only what
// this app uses (started with the extras "url" and "position").
package com.halilibo.bvpkotlin.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the video at the "url" extra full screen, from the "position" extra in milliseconds.
 */
public class FullscreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.seekTo(getIntent().getIntExtra("position", 0));
            videoView.start();
        }
    }
}
