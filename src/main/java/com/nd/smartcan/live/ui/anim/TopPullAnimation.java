/*
 * Slides a view down from above its own position and back up, switching its visibility around the
 * animations. show() and hide() store the direction in bShow before starting one of two prebuilt
 * translations. The callbacks read bShow: they make the view visible when a slide-in starts and
 * gone when a slide-out ends. Only the end of a slide-out is forwarded to the listener.
 */
package com.nd.smartcan.live.ui.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 从顶部拉入拉出的动画
 */

public class TopPullAnimation extends BaseAnimation implements Animation.AnimationListener {

    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    private boolean bShow;

    public TopPullAnimation(View view, IAnimationListener listener) {
        super(view, listener);
        // Y runs from -1.0 to 0.0 of the view's own height. The view starts one full height above
        // its place and drops into it.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(during);
        showAnimation.setAnimationListener(this);

        // Y runs from 0.0 to -1.0, lifting the view one full height up out of its place.
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        hideAnimation.setDuration(during);
        hideAnimation.setAnimationListener(this);
    }


    @Override
    public void hide() {
        super.hide();
        bShow = false;
        // Only a visible view is animated out, so a second hide() call does nothing.
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(hideAnimation);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is set GONE only when a slide-out ends. It stays VISIBLE while the hide
        // animation plays.
        if (!bShow) {
            view.setVisibility(View.GONE);
            if (listener!=null){
                listener.onAnimationEnd(animation);
            }
        }
        view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

        // The view is made visible at the start of the slide-in. Unlike the bottom variant, the
        // listener is not told about the start.
        if (bShow) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
        bShow = true;
        // The slide-in starts only when the view is not already VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            view.startAnimation(showAnimation);
        }
    }
}
