/*
 * Shows only year and month by wrapping a DateOfSonarView. It gives that view a fixed width from a
 * dimension resource, shifts padding and margin so the two remaining wheels line up, and hides the
 * day wheel. The result comes from the inner view, with its text reformatted to a year-month
 * pattern.
 */
package com.nd.sdp.android.common.ui.timepicker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.nd.sdp.android.common.ui.timepicker.R;
import com.nd.sdp.android.common.ui.timepicker.config.DateModel;
import com.nd.sdp.android.common.ui.timepicker.data.DateResult;
import com.nd.sdp.android.common.ui.timepicker.util.WheelStyler;
import com.nd.social.wheelview.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * There is no XML constructor, so the lint check on view constructors is suppressed and the view
 * can only be created in code.
 */
@SuppressLint("ViewConstructor")
public class DateOfYearMonthView extends LinearLayout implements DateSelectionListener {
    private DateOfSonarView sonarView;

    public DateOfYearMonthView(@NonNull Context context, DateModel presenter) {
        super(context);
        setGravity(Gravity.CENTER);
        initSonarView(context, presenter);
    }

    private void initSonarView(Context context, DateModel presenter) {
        sonarView = new DateOfSonarView(context, presenter);
        LayoutParams layoutParams = new LayoutParams(
            context.getResources().getDimensionPixelOffset(R.dimen.nd_time_picker_month_year_width),
            LayoutParams.WRAP_CONTENT);
        sonarView.setLayoutParams(layoutParams);

        //隐藏日期并处理对齐
        WheelView wvYear = sonarView.findViewById(R.id.wv_year);
        WheelView wvMonthOfYear = sonarView.findViewById(R.id.wv_month_of_year);
        WheelView wvDayOfMonth = sonarView.findViewById(R.id.wv_day_of_month);


        int padding = (int) context.getResources().getDimension(R.dimen.nd_time_picker_side_padding);

        WheelStyler.setPadding(wvYear, padding);

        WheelStyler.setMargin(wvMonthOfYear, padding);
        WheelStyler.setPadding(wvMonthOfYear, 0);

        // GONE removes the day wheel from layout only. It stays inside the inner view, still
        // tagged and still wired to the change listener.
        wvDayOfMonth.setVisibility(GONE);


        addView(sonarView);
    }

    @Override
    public DateResult getDateResult() {
        DateResult dateResult = sonarView.getDateResult();
        String format = getContext().getString(R.string.nd_time_picker_format_three);
        // Replaces the text DateOfSonarView built with the year-month format. The Calendar is left
        // untouched, so it still carries a day value.
        dateResult.setText(new SimpleDateFormat(format, Locale.US).format(dateResult.getCalendar().getTime()));
        return dateResult;
    }

}
