/*
 * Builds a dialog whose content is a vertical layout: the picker view chosen by the model's type,
 * then a right-aligned bar with Cancel and OK. Cancel only dismisses, while OK reads the picker's
 * date at click time, passes it to the listener if one is set, then dismisses. Instances come from
 * create, which uses a default DateModel when given null.
 */
package com.nd.sdp.android.common.ui.timepicker.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.sdp.android.common.ui.timepicker.DateSelectedListener;
import com.nd.sdp.android.common.ui.timepicker.config.DateModel;

/**
 * The picker view of the model's type above a Cancel / OK bar; OK hands the picked date to the
 * listener and closes.
 */
public class TimePickerDialog extends Dialog {

    private final DateSelectionListener picker;
    private DateSelectedListener listener;

    private TimePickerDialog(Context context, DateModel model) {
        super(context);
        View view = createPicker(context, model);
        // Every view createPicker returns must implement DateSelectionListener, or this cast
        // throws a ClassCastException.
        picker = (DateSelectionListener) view;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            // The listener is read when OK is clicked, so setListener may be called after create;
            // with no listener set, OK only closes the dialog.
            if (listener != null) {
                listener.onResult(picker.getDateResult());
            }
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(ok);
        content.addView(bar);
        setContentView(content);
    }

    public static TimePickerDialog create(Context context, DateModel model) {
        return new TimePickerDialog(context, model == null ? new DateModel() : model);
    }

    private static View createPicker(Context context, DateModel model) {
        switch (model.getType()) {
            case DateModel.TYPE_DATE:
                return new DateOfSonarView(context, model);
            case DateModel.TYPE_YEAR_MONTH:
                return new DateOfYearMonthView(context, model);
            case DateModel.TYPE_SONAR_LUNAR:
                return new DateOfSonarLunarView(context, model);
            case DateModel.TYPE_LUNAR:
                return new DateOfLunarView(context, model);
            case DateModel.TYPE_HOUR_MINUTE:
                return new DateOfHourMinuteView(context, model);
            case DateModel.TYPE_DATE_AND_TIME_BY_YEAR:
                return new DateAndTimeByYearView(context, model);
            case DateModel.TYPE_DATE_AND_TIME:
            // TYPE_DATE_AND_TIME and any type not listed above both get the date-and-time picker.
            default:
                return new DateAndTimeView(context, model);
        }
    }

    public void setListener(DateSelectedListener listener) {
        this.listener = listener;
    }
}
