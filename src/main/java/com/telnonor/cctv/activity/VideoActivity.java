/*
 * A player made in code with no layout file; the VideoView is the whole content view and its
 * address comes from the starting Intent.
 */
package com.telnonor.cctv.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the "videoUrl" extra with media controls.
 */
public class VideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
        // start may come before the video is prepared; VideoView keeps the request and begins
        // playing once it is.
        videoView.start();
    }
}
