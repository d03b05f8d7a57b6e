/*
 * Hour and minute wheel picker driven by an HourMinutePresenter. Each wheel move sends the wheel's
 * Calendar field tag and current index to the presenter. The presenter fills both wheels through
 * updateWheelItems as text lists, and getDateResult formats the presenter's Calendar.
 */
package com.nd.sdp.android.common.ui.timepicker.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.android.common.ui.timepicker.R;
import com.nd.sdp.android.common.ui.timepicker.config.DateModel;
import com.nd.sdp.android.common.ui.timepicker.config.HourMinuteConfig;
import com.nd.sdp.android.common.ui.timepicker.data.DateResult;
import com.nd.sdp.android.common.ui.timepicker.presenter.BasePresenter;
import com.nd.sdp.android.common.ui.timepicker.presenter.impl.HourMinutePresenter;
import com.nd.sdp.android.common.ui.timepicker.util.WheelStyler;
import com.nd.social.wheelview.wheel.WheelView;
import com.nd.social.wheelview.wheel.listener.OnWheelChangedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 滑轮式小时,分钟的view
 */
public class DateOfHourMinuteView extends LinearLayout implements SelectorView {
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private BasePresenter presenter;
    private Context context;
    private OnWheelChangedListener wheelListener;

    public DateOfHourMinuteView(Context context, DateModel config) {
        this(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        initData(config);
        // initData runs before initViews, so the presenter exists when initViews starts it.
        initViews();
    }

    private DateOfHourMinuteView(Context context) {
        super(context);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_hour_min, this, true);

        TextView split =   (TextView) findViewById(R.id.tv_time_separator);
        hourWheel   = (WheelView) findViewById(R.id.wv_hour_of_day  );
        minuteWheel = (WheelView) findViewById(R.id.wv_minute       );
        // These tags are the field ids the listener sends to onValueChanged.
        hourWheel.setTag(Calendar.HOUR_OF_DAY);
        minuteWheel.setTag(Calendar.MINUTE);

        WheelStyler.applyStyle(context, hourWheel      );
        WheelStyler.applyStyle(context, minuteWheel    );
        WheelStyler.applyStyle(context, split);

        hourWheel.setVisibleItems(5);
        minuteWheel.setVisibleItems(5);

        // Called after the wheels are found and styled, since it fills them through
        // updateWheelItems.
        presenter.init();
    }

    @Override
    public DateResult getDateResult() {
        Calendar calendar = presenter.getDateResult();
        DateResult result = new DateResult();
        result.setCalendar(calendar);
        Resources res = context.getResources();
        // A different format resource from the date views, used for the time-only text.
        String pattern = res.getString(R.string.nd_time_picker_format_four);
        SimpleDateFormat dateFormatter = new SimpleDateFormat(pattern, Locale.US);
        String dateForShow = dateFormatter.format(calendar.getTime());
        result.setText(dateForShow);
        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is active only while attached, so setup in the constructor is not reported.
        hourWheel.addChangingListener(wheelListener);
        minuteWheel.addChangingListener(wheelListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hourWheel.removeChangingListener(wheelListener);
        minuteWheel.removeChangingListener(wheelListener);
    }

    private void initData(DateModel config) {
        context = getContext();
        // The config must be an HourMinuteConfig, or this cast throws ClassCastException.
        presenter = new HourMinutePresenter(this, (HourMinuteConfig) config);

        wheelListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Sends the current index, not newValue, together with the wheel's field tag.
                presenter.onValueChanged((Integer)wheel.getTag(), wheel.getCurrentItem());
            }
        };
    }

    /**
     * 通过每个滑轮的id,和初始位置更新滑轮
     *
     * @param itemId 滑轮的id
     * @param itemText 滑轮显示的文字
     * @param defaultPosition 默认位置
     */
    @Override
    public void updateWheelItems(int itemId, List<String> itemText, int defaultPosition) {
        WheelView wheelView;
        switch (itemId) {
            case Calendar.HOUR_OF_DAY:
                wheelView = hourWheel;
                break;
            case Calendar.MINUTE:
                wheelView = minuteWheel;
                break;
            // Any id other than MINUTE ends up on the hour wheel.
            default:
                wheelView = hourWheel;
                break;
        }
        FragmentUi.updateWheelItems(context, wheelView, itemText, defaultPosition);
    }
}
