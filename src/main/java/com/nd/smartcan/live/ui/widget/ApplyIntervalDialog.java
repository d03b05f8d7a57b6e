/*
 * Builds a confirm dialog around one wheel of numeric steps and reports the chosen step as text.
 * newInstance precomputes the labels, and the same list feeds both the wheel adapter and
 * callResult, so a wheel index maps straight to a label. Pressing the positive button calls
 * callResult, which passes the label to the listener set through setListener.
 */
package com.nd.smartcan.live.ui.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.smartcan.live.R;
import com.nd.social.wheelview.wheel.WheelView;
import com.nd.social.wheelview.wheel.adapter.ListWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with one wheel of values from begin (exclusive) to end (inclusive) by interval; the
 * chosen value comes back as its text ("0.5", "1", "1.5" ...).
 */
public class ApplyIntervalDialog extends MaterialDialog {

    /**
     * Receives the chosen label, for example "1.5".
     */
    public interface IClickListener {
        void onResult(String result);
    }

    private final WheelView wheelView;
    private final List<String> values;
    private IClickListener listener;

    /**
     * The wheel and values must be the same instances wired into the builder's custom view, or the
     * index read later would not match the labels.
     */
    protected ApplyIntervalDialog(Builder builder, WheelView wheelView, List<String> values) {
        super(builder);
        this.wheelView = wheelView;
        this.values = values;
    }

    public void setListener(IClickListener listener) {
        this.listener = listener;
    }

    public static ApplyIntervalDialog newInstance(Context context, float begin, float end, float interval) {
        List<String> values = new ArrayList<>();
        // The loop starts one interval past begin and stops at end inclusive. For begin 0, end 2
        // and interval 0.5 the steps are 0.5, 1, 1.5 and 2. If begin + interval already exceeds
        // end, the list is empty.
        for (float i = begin + interval; i <= end; i = i + interval) {
            int round = (int) i;
            // Whole numbers drop the fraction: 1.0 casts to 1, which equals i, so "1" is added,
            // while 0.5 casts to 0 and stays "0.5".
            values.add(round == i ? String.valueOf(round) : String.valueOf(i));
        }
        ListWheelAdapter adapter = new ListWheelAdapter(context);
        adapter.setItems(values);
        WheelView wheelView = new WheelView(context);
        wheelView.setViewAdapter(adapter);
        Builder builder = new Builder(context)
                .customView(wheelView, false)
                .positiveText(R.string.live_common_confirm)
                .negativeText(R.string.live_common_cancel)
                .onPositive(new SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ((ApplyIntervalDialog) dialog).callResult();
                    }
                });
        return new ApplyIntervalDialog(builder, wheelView, values);
    }

    private void callResult() {
        int index = wheelView.getCurrentItem();
        // The range check covers an empty wheel and an index that is out of range; with no
        // listener the choice is dropped.
        if (listener != null && index >= 0 && index < values.size()) {
            listener.onResult(values.get(index));
        }
    }
}
