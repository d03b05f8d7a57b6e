/*
 * Texture view for the PLDroid video player that adds public videoWidth and videoHeight fields,
 * both starting at 0; its constructors and rotation override pass straight through to the player's
 * view.
 */
package com.obviren.university.app.view.play_video;

import android.content.Context;
import android.util.AttributeSet;

import com.pili.pldroid.player.widget.PLVideoTextureView;

public class JZTextureView extends PLVideoTextureView {

    protected static final String TAG = "JZResizeTextureView";

    public int videoWidth = 0;
    public int videoHeight = 0;


    public JZTextureView(Context context) {
        super(context);
    }
    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);

    }

    public JZTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {

    }
}
