/*
 * ViewPager whose swiping can be switched off. When it is switched off, or when it sits at item 0
 * with no child views, it neither intercepts nor consumes touches.
 */
package com.torsavio.banner.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BannerViewPager extends ViewPager {
    /**
     * Starts as true, so the pager swipes normally until setScrollable(false) is called.
     */
    private boolean scrollable = true;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //没有任何页面时不拦截触摸事件
        if (scrollable) {
            if (this.getCurrentItem() == 0 && this.getChildCount() == 0) {
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        }
        // Not intercepting leaves touches to the child views, so the pages still get taps but
        // cannot be swiped.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //没有任何页面时不处理触摸事件
        if (scrollable) {
            if (this.getCurrentItem() == 0 && this.getChildCount() == 0) {
                return false;
            }
            return super.onTouchEvent(ev);
        }
        // Returning false hands the touch back to the parent view.
        return false;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
