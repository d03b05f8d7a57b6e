/*
 * Defines the shared contract for show/hide view animations. Subclasses override show() and hide()
 * and call super first, so the auto-hide hooks run before their own animation starts. They report
 * progress through IAnimationListener. The base class holds the target view, the listener and the
 * duration.
 */
package com.nd.smartcan.live.ui.anim;

import android.view.View;
import android.view.animation.Animation;

/**
 * 视图动画基类
 */

public abstract class BaseAnimation {

    protected View view;
    protected IAnimationListener listener;
    /**
     * Duration in milliseconds. Subclasses pass it to their animations inside their constructors,
     * so changing it after construction does not affect animations that are already built.
     */
    protected int during = 200;

    public BaseAnimation(View view, IAnimationListener listener) {
        this.view = view;
        this.listener = listener;
    }

    /**
     * 隐藏视图
     */
    public void hide() {
        unbindAutoHide();
    }

    /**
     * 显示视图
     */
    public void show() {
        bindAutoHide();
    }

    /**
     * Empty hook that show() runs. Subclasses can override it to start an auto-hide countdown;
     * hide() undoes it through unbindAutoHide().
     */
    protected void bindAutoHide() {
    }

    protected void unbindAutoHide() {
    }


    public interface IAnimationListener {

        /**
         * 动画完成后执行
         *
         * @param animation 传入的动画
         */
        void onAnimationEnd(Animation animation);

        /**
         * 动画开始
         *
         * @param animation 传入的动画
         */
        void onAnimationStart(Animation animation);

        /**
         * 倒计时完成
         */
        void onAutoHideFinish();

        /**
         * 侦听返回,当想截断返回事件时，设置返回 true
         *
         * @return false:不屏蔽; true:屏蔽返回事件，不再继续触发动作
         */
        boolean breakWhenHide();
    }
}
