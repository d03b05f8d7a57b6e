/*
 * Shows one combined month-and-day wheel plus hour and minute wheels, and passes every wheel move
 * to a DatePresenter. The presenter pushes ranges back through updateWheelItems: the YEAR and
 * MONTH calls only record state, and the DAY_OF_MONTH call uses that state to rebuild the date
 * wheel as one flat list of days across the month range. The date wheel is tagged DAY_OF_YEAR, so
 * its index reaches the presenter as an offset from day 1 of the first month. Wheel listeners are
 * registered only while the view is attached to a window.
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
import com.nd.sdp.android.common.ui.timepicker.data.DateResult;
import com.nd.sdp.android.common.ui.timepicker.presenter.BasePresenter;
import com.nd.sdp.android.common.ui.timepicker.presenter.impl.DatePresenter;
import com.nd.sdp.android.common.ui.timepicker.util.MonthDayCounter;
import com.nd.sdp.android.common.ui.timepicker.util.WheelStyler;
import com.nd.social.wheelview.wheel.WheelView;
import com.nd.social.wheelview.wheel.adapter.ListWheelAdapter;
import com.nd.social.wheelview.wheel.listener.OnWheelChangedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 *
 * 月份部分日历只显示几个指定月份，比如：一月到十二月。
 *
 */
public class DateAndTimeByYearView extends LinearLayout implements DateTimeView, OnWheelChangedListener {

    /**
     * Holds every day of every month from minMonth to maxMonth in one list, so its index is a day
     * offset across months, not a day of the month.
     */
    private WheelView dateWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private BasePresenter presenter;
    private Context context;

    /**
     * Selection recorded from presenter callbacks; selectedMonth is 1-based, because
     * buildDayLabels compares it with its loop month m.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Position of the selected month and day in the flat label list; only buildDayLabels sets it,
     * and it keeps its previous value (0 at first) when no label matches.
     */
    private int selectedDayIndex;
    /**
     * Month range for the date wheel; 1 to 12 until a MONTH callback replaces it with the
     * presenter's start and end.
     */
    private int minMonth;
    private int maxMonth;
    /**
     * Indexed by DAY_OF_WEEK - 1, so it needs seven names starting with Sunday's.
     */
    private String[] weekNames;

    private String monthUnit;
    private String dayUnit;

    public DateAndTimeByYearView(Context context, DateModel config) {
        this(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // initData must run first, because initViews ends with presenter.init, which needs the
        // presenter and the unit strings.
        initData(config);
        initViews();
    }

    private DateAndTimeByYearView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // No listener is registered while the constructor's presenter.init positions the wheels,
        // so that setup is not echoed back to the presenter.
        dateWheel.addChangingListener(this);
        hourWheel.addChangingListener(this);
        minuteWheel.addChangingListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dateWheel.removeChangingListener(this);
        hourWheel.removeChangingListener(this);
        minuteWheel.removeChangingListener(this);
    }

    private void initData(DateModel config) {
        context   = getContext();
        presenter = new DatePresenter(this, config);
        // 一月到十二月
        minMonth = 1;
        maxMonth = 12;

        weekNames = context.getResources().getStringArray(R.array.nd_time_picker_day_of_week_one);

        Resources res = context.getResources();
        monthUnit = res.getString(R.string.nd_time_picker_month_type_year);
        dayUnit   = res.getString(R.string.nd_time_picker_day_type_year);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_date_and_time_by_year, this, true);

        dateWheel   = (WheelView) findViewById(R.id.wv_date         );
        hourWheel   = (WheelView) findViewById(R.id.wv_hour_of_day  );
        minuteWheel = (WheelView) findViewById(R.id.wv_minute       );

        TextView split =   (TextView) findViewById(R.id.tv_colon);

        WheelStyler.applyStyle(context, dateWheel      );
        WheelStyler.applyStyle(context, hourWheel      );
        WheelStyler.applyStyle(context, minuteWheel    );
        WheelStyler.applyStyle(context, split);

        // onChanged reads these tags to tell the presenter which field moved; the date wheel
        // reports DAY_OF_YEAR, although its items arrive under DAY_OF_MONTH.
        dateWheel.setTag(Calendar.DAY_OF_YEAR     );
        hourWheel.setTag(Calendar.HOUR_OF_DAY     );
        minuteWheel.setTag(Calendar.MINUTE        );

        dateWheel.setVisibleItems(5);
        hourWheel.setVisibleItems(5);
        minuteWheel.setVisibleItems(5);

        // Called last because it calls back into updateWheelItems, which uses the wheels found
        // above.
        presenter.init();
    }

    /**
     * 用来获取日期的格式化的数据
     */
    @Override
    public DateResult getDateResult() {
        Calendar cal= presenter.getDateResult();
        DateResult result = new DateResult();
        result.setCalendar(cal);

        Resources res = context.getResources();
        String pattern = res.getString(R.string.nd_time_picker_format_one);
        SimpleDateFormat dateFormatter = new SimpleDateFormat(pattern, Locale.US);

        String monthAndDay = dateFormatter.format(cal.getTime());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, hence the minus one.
        String week = weekNames[cal.get(Calendar.DAY_OF_WEEK) - 1];
        result.setText(monthAndDay + "  " + week);

        return result;
    }

    /**
     *
     * @param wheel The wheel view whose state has changed.
     * @param oldValue The old value of the item.
     * @param newValue The new value of the item.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int type = ((Integer)wheel.getTag()).intValue();
        // The current item is read instead of newValue; for the date wheel this is the flat index
        // across months.
        int value = wheel.getCurrentItem();
        presenter.onValueChanged(type, value);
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
    public void updateWheelItems(int itemId, int startItem, int endItem,
                                 List<String> itemText, int defaultPosition) {

        // YEAR and MONTH have no wheel here and only store state; the DAY_OF_MONTH case builds its
        // labels from whatever they last stored.
        switch (itemId) {
            case Calendar.YEAR:
                selectedYear = startItem + defaultPosition;
                break;
            case Calendar.MONTH:
                selectedMonth = startItem + defaultPosition;
                minMonth = startItem;
                maxMonth = endItem;
                break;
            case Calendar.DAY_OF_MONTH:
                selectedDay = startItem + defaultPosition;
                // The whole list is rebuilt, and selectedDayIndex is found while buildDayLabels
                // runs, so setCurrentItem must follow it.
                ListWheelAdapter wheelAdapter = new ListWheelAdapter(context);
                List<String> content = buildDayLabels(selectedYear, minMonth, maxMonth);
                wheelAdapter.setItems(content);
                dateWheel.setViewAdapter(wheelAdapter);
                dateWheel.setCurrentItem(selectedDayIndex);
                WheelStyler.applyStyle(wheelAdapter);
                break;
            case Calendar.HOUR_OF_DAY:
                FragmentUi.setRange(context, hourWheel, startItem, endItem, defaultPosition, "");
                break;
            case Calendar.MINUTE:
                FragmentUi.updateWheelItems(context, minuteWheel, itemText, defaultPosition);
                break;
            default:
                break;
        }
    }

    /**
     * 构建 day label
     */
    private List<String> buildDayLabels(int curYear, int startMonth, int endMonth) {
        Calendar calendar;
        List<String> labels = new ArrayList<String>();

        // Months are walked in order and days are appended without gaps: if the first month has 31
        // days, index 31 is day 1 of the second month.
        for (int m = startMonth; m <= endMonth; m++) {
            int maxDay = MonthDayCounter.daysInMonth(curYear, m);
            for (int day = 1; day <= maxDay; day++) {
                // Example: with startMonth 1, month 3 day 2 is selected, and months 1 and 2 have
                // 31 and 28 days, the index is 31 + 28 + 1 = 60.
                if (selectedMonth == m && selectedDay == day) {
                    selectedDayIndex = labels.size();
                }
                // A fresh Calendar keeps the current time of day; MONTH is 0-based, hence m - 1,
                // and only the weekday is read back.
                calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, this.selectedYear);
                calendar.set(Calendar.MONTH, m - 1);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                // Label shape: two-digit month, month unit, two-digit day, day unit, a space, then
                // the week name.
                labels.add(String.format(Locale.US, "%02d", m) + monthUnit + String.format(Locale.US, "%02d", day)
                        + dayUnit + " " + weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            }
        }
        return labels;
    }



}
