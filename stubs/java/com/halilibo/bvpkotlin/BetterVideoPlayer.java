// Stand-in for BetterVideoPlayer (bvpkotlin), which no registry here serves: only the members
// this app calls.
package com.halilibo.bvpkotlin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * A video player view: a VideoView filling a frame.
 */
public class BetterVideoPlayer extends FrameLayout {

    private final VideoView videoView;

    public BetterVideoPlayer(Context context) {
        this(context, null);
    }

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Playback position in milliseconds. */
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void setSource(android.net.Uri source) {
        videoView.setVideoURI(source);
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }
}
