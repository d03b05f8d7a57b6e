/*
 * Slides a view up from below its own position and back down, switching its visibility around the
 * animations. show() and hide() record the direction in bShow and start one of two prebuilt
 * translations. The shared AnimationListener callbacks then read bShow: they make the view visible
 * when a slide-in starts and gone when a slide-out ends, forwarding those two events to the
 * listener.
 */
package com.nd.smartcan.live.ui.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 从底部推入推出的动画
 */

public class BottomPushAnimation extends BaseAnimation implements Animation.AnimationListener {

    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    /**
     * Direction of the latest request. It is set before startAnimation so that the callbacks see
     * the new direction.
     */
    private boolean bShow;

    public BottomPushAnimation(View view, IAnimationListener listener) {
        super(view, listener);
        // Y runs from 1.0 to 0.0 of the view's own height. The view therefore starts one full
        // height below its place and slides up into it.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(during);
        showAnimation.setAnimationListener(this);

        // Y runs from 0.0 to 1.0, moving the view one full height down out of its place.
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        hideAnimation.setDuration(during);
        hideAnimation.setAnimationListener(this);
    }


    @Override
    public void hide() {
        super.hide();
        bShow = false;
        // Skipped when the view is not visible, so repeated hide() calls start nothing.
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(hideAnimation);
        }
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        // Only a slide-out ends in GONE and a listener call. The view stays VISIBLE for the whole
        // hide animation and disappears only here.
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

        // The view is made visible at the start of a slide-in, so the movement is seen. The
        // listener hears only about starts of the show direction.
        if (bShow){
            view.setVisibility(View.VISIBLE);
            if (listener!=null){
                listener.onAnimationStart(animation);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        bShow=true;
        // An already visible view starts no slide-in. This includes a view that is partway through
        // its hide animation, because it remains VISIBLE until that animation ends.
        if (view.getVisibility()!=View.VISIBLE){
            view.startAnimation(showAnimation);
        }
    }
}
