// Stand-in for the wheel view library (com.nd.social.wheelview, not served): a vertical wheel of
// labels. It draws the visible items around the current one and moves by whole items when dragged
// up or down; changing the current item tells the changing listeners.
package com.nd.social.wheelview.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.nd.social.wheelview.wheel.adapter.ListWheelAdapter;
import com.nd.social.wheelview.wheel.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListWheelAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    private boolean cyclic;
    private float downY;
    private Integer itemColor;
    private Integer selectedColor;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewAdapter(ListWheelAdapter adapter) {
        this.adapter = adapter;
        if (currentItem >= count()) currentItem = Math.max(0, count() - 1);
        requestLayout();
        invalidate();
    }

    public ListWheelAdapter getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = count();
        if (count == 0) return;
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (!changingListeners.contains(listener)) changingListeners.add(listener);
    }

    /** Listeners told once the current item has changed (the wheel moves by whole items). */
    public void addChangedListener(OnWheelChangedListener listener) {
        addChangingListener(listener);
    }

    /** Colour of the items around the current one. */
    public void setWheelItemColor(int color) {
        itemColor = color;
        invalidate();
    }

    /** Colour of the current item. */
    public void setWheelSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        float size = adapter == null ? 16 : adapter.getTextSize();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()) * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) return;
        float h = itemHeight();
        paint.setTextSize(h / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int half = visibleItems / 2;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic && count() > 0) index = ((index % count()) + count()) % count();
            if (index < 0 || index >= count()) continue;
            Integer color = i == 0 ? selectedColor : itemColor;
            paint.setColor(color != null ? color : adapter.getTextColor());
            if (color == null) paint.setAlpha(i == 0 ? 255 : 110);
            canvas.drawText(adapter.getItemText(index), cx, cy + i * h + h / 4f, paint);
        }
    }

    /**
     * Only the press and release are used here, so the wheel neither follows the finger nor flings
     * while dragged, as the wheel view library's wheel does. On release it jumps by the drag
     * distance rounded to whole items: with 40 px items, a 70 px drag upward rounds 1.75 to 2 and
     * moves two items forward.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int steps = Math.round((downY - event.getY()) / itemHeight());
                if (steps != 0) setCurrentItem(currentItem + steps);
                return true;
            default:
                return true;
        }
    }
}
