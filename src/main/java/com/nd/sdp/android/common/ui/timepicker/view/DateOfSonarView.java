/*
 * Builds a horizontal three-wheel date picker (year, month, day) and leaves the date logic to a
 * DatePresenter. Each wheel is tagged with its Calendar field constant. When a wheel turns, the
 * listener passes that field and the new item index to the presenter, then reports the presenter's
 * Calendar to the optional callback. The presenter's ranges come in through updateWheelItems, and
 * getDateResult formats the presenter's Calendar into text. Wheel listeners are registered only
 * while the view is attached to a window.
 */
package com.nd.sdp.android.common.ui.timepicker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.sdp.android.common.ui.timepicker.R;
import com.nd.sdp.android.common.ui.timepicker.config.DateModel;
import com.nd.sdp.android.common.ui.timepicker.data.DateResult;
import com.nd.sdp.android.common.ui.timepicker.presenter.BasePresenter;
import com.nd.sdp.android.common.ui.timepicker.presenter.CorrelatePresenter;
import com.nd.sdp.android.common.ui.timepicker.presenter.impl.DatePresenter;
import com.nd.sdp.android.common.ui.timepicker.util.WheelStyler;
import com.nd.social.wheelview.wheel.WheelView;
import com.nd.social.wheelview.wheel.listener.OnWheelChangedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 公历时间选择控件
 */

public class DateOfSonarView extends LinearLayout implements DateTimeView {

    /**
     * Called after every wheel change with the presenter's Calendar, read after the presenter has
     * already received the change.
     */
    interface DateCallback {
        void onDateChanged(Calendar date);
    }

    private BasePresenter presenter;
    private WheelView yearWheel, monthWheel, dayWheel;
    private String monthLabel, dayLabel;
    private DateCallback dateCallback;
    private Context context;

    /**
     * 滚轮切换监听
     */
    private OnWheelChangedListener wheelListener;

    /**
     * Reached only through the constructor chain below. There is no (Context, AttributeSet)
     * constructor, so the view is built in code, not inflated from XML.
     */
    private DateOfSonarView(Context context) {
        super(context);
    }

    public DateOfSonarView(Context context, DateModel presenter) {
        this(context, presenter, null);
    }

    /**
     * init must run before initWheels, because initWheels ends with presenter.init() and the
     * presenter is created in init.
     */
    public DateOfSonarView(Context context, DateModel presenter, DateCallback dateCallback) {
        this(context);
        setOrientation(LinearLayout.HORIZONTAL);
        init(presenter, dateCallback);
        initWheels();
    }

    private void init(DateModel presenter, DateCallback dateCallback) {
        this.dateCallback = dateCallback;
        this.context = getContext();
        this.presenter = new DatePresenter(this, presenter);
        monthLabel = context.getResources().getString(R.string.nd_time_picker_month);
        dayLabel = context.getResources().getString(R.string.nd_time_picker_day);
        wheelListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The tag set in initWheels turns the wheel back into its Calendar field (the
                // month wheel yields Calendar.MONTH). The value passed is the wheel's current item
                // index.
                DateOfSonarView.this.presenter.onValueChanged((Integer) wheel.getTag(), wheel.getCurrentItem());
                if (DateOfSonarView.this.dateCallback != null) {
                    DateOfSonarView.this.dateCallback.onDateChanged(DateOfSonarView.this.presenter.getDateResult());
                }
            }
        };
    }

    private void initWheels() {
        LayoutInflater.from(context).inflate(R.layout.view_year_month_day, this, true);

        // time wheel
        yearWheel = findViewById(R.id.wv_year);
        monthWheel = findViewById(R.id.wv_month_of_year);
        dayWheel = findViewById(R.id.wv_day_of_month);

        // These Calendar field constants are what updateWheelItems switches on and what the change
        // listener reads back from each wheel.
        yearWheel.setTag(Calendar.YEAR);
        monthWheel.setTag(Calendar.MONTH);
        dayWheel.setTag(Calendar.DAY_OF_MONTH);

        WheelStyler.applyStyle(context, yearWheel);
        WheelStyler.applyStyle(context, monthWheel);
        WheelStyler.applyStyle(context, dayWheel);

        yearWheel.setVisibleItems(5);
        monthWheel.setVisibleItems(5);
        dayWheel.setVisibleItems(5);

        // Called last, after all three wheels are inflated, tagged and styled, so the presenter
        // starts against wheels that are already set up.
        presenter.init();
    }

    @Override
    public DateResult getDateResult() {
        Calendar calendar = presenter.getDateResult();
        DateResult dateResult = new DateResult();
        dateResult.setCalendar(calendar);
        // The pattern comes from a string resource. Locale.US keeps the formatted digits and names
        // independent of the device language.
        String format = context.getResources().getString(R.string.nd_time_picker_format_two);
        dateResult.setText(new SimpleDateFormat(format, Locale.US).format(calendar.getTime()));
        return dateResult;
    }

    @Override
    public void updateWheelItems(int calendar, int min, int max, List<String> suffix, int current) {
        WheelView wheel;
        String res;
        // Maps a Calendar field to its wheel and unit label. MONTH and DAY_OF_MONTH get localized
        // labels. YEAR, and any other field through the default branch, use the year wheel with an
        // empty label.
        switch (calendar) {
            case Calendar.MONTH:
                wheel = monthWheel;
                res = monthLabel;
                break;
            case Calendar.DAY_OF_MONTH:
                wheel = dayWheel;
                res = dayLabel;
                break;
            default:
            case Calendar.YEAR:
                wheel = yearWheel;
                res = "";
                break;
        }
        FragmentUi.setRange(context, wheel, min, max, current, res);
    }

    /**
     * Throws IllegalArgumentException, rather than returning null, when the presenter does not
     * implement CorrelatePresenter.
     */
    public CorrelatePresenter getPresenter() {
        if (presenter instanceof CorrelatePresenter) {
            return (CorrelatePresenter) presenter;
        }
        throw new IllegalArgumentException("SonarView presenter isn't an ICorrelateViewPresenter.");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners are added on attach and removed on detach, so wheel changes made while the
        // view is off-window reach neither the presenter nor the callback.
        yearWheel.addChangingListener(wheelListener);
        monthWheel.addChangingListener(wheelListener);
        dayWheel.addChangingListener(wheelListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        yearWheel.removeChangingListener(wheelListener);
        monthWheel.removeChangingListener(wheelListener);
        dayWheel.removeChangingListener(wheelListener);
    }
}
