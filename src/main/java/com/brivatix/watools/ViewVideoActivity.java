/*
 * Plays the file named by the "path" extra in a VideoView and starts playback as soon as the
 * screen is created. A MediaController is attached to the view so the user can pause and seek.
 */
package com.brivatix.watools;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the file at the "path" extra (mp4, mp3 or amr) with playback controls.
 */
public class ViewVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_view_video);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        // Anchoring places the controller's bar over the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }
}
