// Stand-in for the wheel view library (com.nd.social.wheelview, not served): the labels a wheel
// shows, with their text colour and size.
package com.nd.social.wheelview.wheel.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies the labels in; null leaves none, and an out-of-range index gives an empty string.
 */
public class ListWheelAdapter {
    private final Context context;
    private final List<String> items = new ArrayList<>();
    private int textColor = 0xFF333333;
    private float textSizeSp = 16;

    public ListWheelAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setItems(List<String> items) {
        this.items.clear();
        if (items != null) this.items.addAll(items);
    }

    public int getItemsCount() {
        return items.size();
    }

    public String getItemText(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float sp) {
        textSizeSp = sp;
    }

    public float getTextSize() {
        return textSizeSp;
    }
}
