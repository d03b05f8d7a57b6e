/*
 * Turns vertical swipes into brightness and volume changes for the player. A GestureDetector feeds
 * scroll events to onScroll, which changes brightness on the left half of the screen and volume on
 * the right. Brightness is written to the activity window's attributes, not to the system setting,
 * and volume goes to the music stream. The running volume is kept in a field between callbacks so
 * that fractional steps can add up.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

public class VolumeBrightnessGestureListener implements GestureDetector.OnGestureListener {

    /**
     * 当前音量
     */
    private float currentVolume;
    private Activity activity;

    public VolumeBrightnessGestureListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * 设置屏幕亮度
     *
     * @param addOrSub 亮度变化量（按 0~255 刻度）
     */
    public void adjustBrightness(float addOrSub) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Dividing by 0xff maps the 0~255 step onto the 0~1 brightness scale; a step of 10 moves
        // it by about 0.039.
        // A negative value means the window follows the system brightness; start from that level.
        if (attributes.screenBrightness < 0) {
            attributes.screenBrightness = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 0xff) / (float) 0xff;
        }
        attributes.screenBrightness += addOrSub / 0xff;
        // 限制在 0.01~1 之间
        if (attributes.screenBrightness > 1) {
            attributes.screenBrightness = 1;
        } else if (attributes.screenBrightness < 0.01) {
            attributes.screenBrightness = (float) 0.01;
        }
        activity.getWindow().setAttributes(attributes);
    }

    /**
     * 设置音量
     *
     * @param addOrSub 音量变化量
     */
    public void adjustVolume(float addOrSub) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A value of 0 means no level is held yet, or the stream was driven to mute, so the
        // current system level is read; keeping the float lets 0.1 steps accumulate.
        if (0f == currentVolume) {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        currentVolume += addOrSub;
        if (currentVolume > streamMaxVolume) {
            currentVolume = streamMaxVolume;
        } else if (currentVolume < 0) { // 不能小于0，0为静音
            currentVolume = 0;
        }
        // The cast truncates, so from 5 three +0.1 steps give 5.3, which still sets 5; the level
        // only changes once ten steps reach 6.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentVolume, 0);
    }

    /**
     * 滑动
     *
     * @param e1 按下时的事件
     * @param e2 当前的移动事件
     * @param v  沿x轴滚动的距离
     * @param v1 沿y轴滚动的距离
     * @return 始终返回 false
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float v, float v1) {
        // e1 is the down event of the whole gesture, so the side is fixed by where the finger
        // landed, not where it is now.
        float downX = e1.getX();
        // 获取屏幕的宽度
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Integer halving decides the side: with width 1080, x 540 adjusts brightness and x 541
        // adjusts volume.
        int screenWidth = display.getWidth();
        // 上滑
        if (e1.getY() - e2.getY() > 0.5 && Math.abs(v1) > 0.5) {
            // Upward travel since the down point; each callback whose scroll delta exceeds 0.5 px
            // applies one step, so a long swipe applies many.
            if (downX > screenWidth / 2) { // 右边——调节音量
                adjustVolume(0.1f);
            } else {
                adjustBrightness(10);
            }
        }
        // 下滑
        if (e1.getY() - e2.getY() < 0.5 && Math.abs(v1) > 0.5) {
            // 在屏幕右边
            if (downX > screenWidth / 2) {
                // This branch takes travel below 0.5 rather than below zero, so a scroll with
                // almost no net vertical travel since the down point also lowers the value.
                adjustVolume(-0.1f);
            } else {
                // 在屏幕左边
                adjustBrightness(-10);
            }
        }
        // Returning false leaves the scroll unconsumed for the detector's caller.
        return false;
    }


    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning true reports the down as handled, which a view can pass on to keep receiving
        // the gesture's move events.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }
}
