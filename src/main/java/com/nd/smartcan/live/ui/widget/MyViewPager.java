/*
 * Lets swiping be turned off: while scrollble is false, touch events are neither intercepted nor
 * consumed by the pager.
 */
package com.nd.smartcan.live.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off (setScrollble(false)).
 */
public class MyViewPager extends ViewPager {

    /**
     * Defaults to true, so the pager swipes until setScrollble(false) is called.
     */
    private boolean scrollble = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here lets the child pages receive the touches instead of the pager.
        return scrollble && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When swiping is off the event is reported as unhandled, so it passes up to the parent
        // views.
        return scrollble && super.onTouchEvent(ev);
    }
}
