/*
 * Builds a gallery page for a video: a VideoView centred in a FrameLayout with a play button over
 * it. The button starts playback and hides itself; the video finishing, or a tap on it while it
 * plays, brings the button back, the tap also pausing.
 */
package com.nd.android.sdp.common.photopicker;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.nd.sdp.android.common.ui.gallery.page.video.GalleryVideo;
import com.nd.sdp.android.common.ui.gallery.pagerloader.PageLoader;

/**
 * The gallery page of a picked video: the video with a play button; a tap on the video pauses it.
 */
public class GalleryVideoLoader<T extends GalleryVideo> implements PageLoader<T> {

    @Override
    public View createView(ViewGroup container, T data) {
        Context context = container.getContext();
        FrameLayout page = new FrameLayout(context);
        final VideoView video = new VideoView(context);
        // Only the URI is set here; nothing plays until the play button is tapped.
        video.setVideoURI(data.originVideoUri);
        page.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        final ImageView play = new ImageView(context);
        play.setImageResource(R.drawable.picker_ic_play);
        page.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden while playing so it does not cover the video.
                play.setVisibility(View.GONE);
                video.start();
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Shows the button again after the end so the video can be played again.
                play.setVisibility(View.VISIBLE);
            }
        });
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while paused or stopped does nothing; in this page only the play button
                // starts playback.
                if (video.isPlaying()) {
                    video.pause();
                    play.setVisibility(View.VISIBLE);
                }
            }
        });
        return page;
    }
}
