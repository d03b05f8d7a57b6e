/*
 * Grid layout manager that turns off predictive item animations and keeps any exception thrown
 * while laying out children from leaving onLayoutChildren.
 */
package com.obviren.university.app.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyGridLayoutMananger extends GridLayoutManager {
    public MyGridLayoutMananger(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyGridLayoutMananger(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public MyGridLayoutMananger(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * With false, RecyclerView does no predictive pre-layout, so adapter changes animate without
     * laying out items entering or leaving the screen beforehand.
     */
    @Override
    public boolean supportsPredictiveItemAnimations(){
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)  {
        try {
            // The exception is printed and swallowed, so the layout pass returns normally with the
            // children the superclass placed before failing.
            super.onLayoutChildren(recycler,state);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

}
