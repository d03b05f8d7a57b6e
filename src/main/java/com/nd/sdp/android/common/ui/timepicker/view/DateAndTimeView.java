/*
 * Shows year, month, day, hour and minute wheels under a text line with the formatted date. One
 * shared listener reports each wheel move to a DatePresenter, then reads the presenter's date back
 * to refresh that text. The presenter fills the wheels through updateWheelItems after being
 * started at the end of initViews. Listeners are added on attach and removed on detach.
 */
package com.nd.sdp.android.common.ui.timepicker.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.android.common.ui.timepicker.R;
import com.nd.sdp.android.common.ui.timepicker.config.DateModel;
import com.nd.sdp.android.common.ui.timepicker.data.DateResult;
import com.nd.sdp.android.common.ui.timepicker.presenter.BasePresenter;
import com.nd.sdp.android.common.ui.timepicker.presenter.impl.DatePresenter;
import com.nd.social.wheelview.wheel.WheelView;
import com.nd.social.wheelview.wheel.listener.OnWheelChangedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 年月日时分 一起的部分
 */
public class DateAndTimeView extends LinearLayout implements DateTimeView {

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private BasePresenter presenter;
    /**
     * One listener for all five wheels; it tells them apart by their Calendar field tags.
     */
    private OnWheelChangedListener wheelListener;
    private Context context;
    /**
     * Shows the presenter's date, formatted with the same pattern as getDateResult.
     */
    private TextView dateTimeText;

    private String monthUnit;
    private String dayUnit;

    public DateAndTimeView(Context context, DateModel config) {
        this(context);
        setOrientation(VERTICAL);
        // initData comes first, since the presenter and the unit strings must exist before
        // initViews calls presenter.init.
        initData(config);
        initViews();
    }

    private DateAndTimeView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so positions set during construction do not reach the
        // presenter.
        yearWheel.addChangingListener(wheelListener);
        monthWheel.addChangingListener(wheelListener);
        dayWheel.addChangingListener(wheelListener);
        hourWheel.addChangingListener(wheelListener);
        minuteWheel.addChangingListener(wheelListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        yearWheel.removeChangingListener(wheelListener);
        monthWheel.removeChangingListener(wheelListener);
        dayWheel.removeChangingListener(wheelListener);
        hourWheel.removeChangingListener(wheelListener);
        minuteWheel.removeChangingListener(wheelListener);
    }

    private void initData(DateModel config) {
        context = getContext();
        presenter = new DatePresenter(this, config);

        Resources res = context.getResources();
        monthUnit = res.getString(R.string.nd_time_picker_month);
        dayUnit = res.getString(R.string.nd_time_picker_day);

        // The presenter is updated first and the date is then read back from it, not from the
        // wheel, so the text shows whatever the presenter holds after the change.
        wheelListener = new OnWheelChangedListener() {
            /**
             *
             * @param wheel The wheel view whose state has changed.
             * @param oldValue The old value of the item.
             * @param newValue The new value of the item.
             */
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                presenter.onValueChanged((Integer)wheel.getTag(), wheel.getCurrentItem());
                setDate(presenter.getDateResult());
            }
        };
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_date_and_time, this, true);
        dateTimeText  = (TextView) findViewById(R.id.tv_date_and_time);
        yearWheel     = (WheelView) findViewById(R.id.wv_year        );
        monthWheel    = (WheelView) findViewById(R.id.wv_month_of_year);
        dayWheel      = (WheelView) findViewById(R.id.wv_day_of_month );
        hourWheel     = (WheelView) findViewById(R.id.wv_hour_of_day  );
        minuteWheel   = (WheelView) findViewById(R.id.wv_minute       );

        // The tags are the field ids sent to onValueChanged and the same ids the presenter uses in
        // updateWheelItems.
        yearWheel.setTag(Calendar.YEAR            );
        monthWheel.setTag(Calendar.MONTH          );
        dayWheel.setTag(Calendar.DAY_OF_MONTH     );
        hourWheel.setTag(Calendar.HOUR_OF_DAY     );
        minuteWheel.setTag(Calendar.MINUTE        );

        yearWheel.setVisibleItems(3);
        monthWheel.setVisibleItems(3);
        dayWheel.setVisibleItems(3);
        hourWheel.setVisibleItems(3);
        minuteWheel.setVisibleItems(3);

        presenter.init();
        // The listener is not attached yet, so the text line is filled here once after init.
        setDate(presenter.getDateResult());
    }

    @Override
    public DateResult getDateResult() {
        // Text holds only the formatted date, with no week name.
        Calendar result = presenter.getDateResult();
        DateResult dateResult = new DateResult();
        dateResult.setCalendar(result);
        Resources res = context.getResources();
        String pattern = res.getString(R.string.nd_time_picker_format_one);
        SimpleDateFormat dateFormatter = new SimpleDateFormat(pattern, Locale.US);
        String dateForShow = dateFormatter.format(result.getTime());
        dateResult.setText(dateForShow);
        return dateResult;
    }

    /**
     * 设置日期
     * @param calendar Calendar
     */
    public void setDate(Calendar calendar) {
        // Uses Locale.US, so the result does not depend on the device locale.
        Date date = calendar.getTime();
        Resources res = context.getResources();
        String pattern = res.getString(R.string.nd_time_picker_format_one);
        SimpleDateFormat dateFormatter = new SimpleDateFormat(pattern, Locale.US);
        String dateForShow = dateFormatter.format(date);
        dateTimeText.setText(dateForShow);
    }

    /**
     * 通过每个滑轮的id,和初始位置更新滑轮
     *
     * @param itemId 滑轮的id
     * @param startItem 滑轮首位显示的数值
     * @param endItem 滑轮末尾所能显示的最大数值
     * @param itemText 滑轮显示的文字
     * @param defaultPosition 默认位置
     */
    @Override
    public void updateWheelItems(int itemId, int startItem, int endItem, List<String> itemText, int defaultPosition) {
        WheelView wheel;
        String unit;

        // Picks the wheel and the unit appended to its numbers; year and hour get no unit.
        switch (itemId) {
            case Calendar.YEAR:
                wheel = yearWheel;
                unit = "";
                break;
            case Calendar.MONTH:
                wheel = monthWheel;
                unit  = monthUnit;
                break;
            case Calendar.DAY_OF_MONTH:
                wheel = dayWheel;
                unit = dayUnit;
                break;
            case Calendar.HOUR_OF_DAY:
                wheel = hourWheel;
                unit = "";
                break;
            case Calendar.MINUTE:
                // Minutes come as a prepared text list, so they skip setRange by returning here.
                FragmentUi.updateWheelItems(context, minuteWheel, itemText, defaultPosition);
                return;
            default:
                // An unknown id falls back to the year wheel with no unit.
                wheel = yearWheel;
                unit = "";
                break;
        }

        // Example: for MONTH the range from startItem to endItem is shown with monthUnit.
        FragmentUi.setRange(context, wheel, startItem, endItem, defaultPosition, unit);
    }


}
