/*
 * Combines a solar date view and a lunar date view under a title line, with a radio group choosing
 * which one is visible. Both child views report changes back here, and the title updates only for
 * the view that is checked. Switching the radio copies the date from the hidden view's presenter
 * into the other presenter, so both views show the same day. getDateResult builds a Calendar and a
 * ChineseCalendar for the checked view and joins their texts.
 */
package com.nd.sdp.android.common.ui.timepicker.view;

import android.content.Context;
import android.content.res.Resources;
import androidx.annotation.IdRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.sdp.android.common.ui.timepicker.R;
import com.nd.sdp.android.common.ui.timepicker.config.DateModel;
import com.nd.sdp.android.common.ui.timepicker.data.ChineseCalendar;
import com.nd.sdp.android.common.ui.timepicker.data.DateResult;
import com.nd.sdp.android.common.ui.timepicker.presenter.CorrelatePresenter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 阳历与阴历的部分
 */
public class DateOfSonarLunarView extends LinearLayout implements RadioGroup.OnCheckedChangeListener,
        DateOfSonarView.DateCallback, DateOfLunarView.LunarDateListener, DateSelectionListener {
    private Context context;
    private TextView titleText;
    private RadioGroup radioGroup;
    private DateOfSonarView sonarView;
    private DateOfLunarView lunarView;
    /**
     * Taken from the child views so dates can be copied between them when the radio switches.
     */
    private CorrelatePresenter sonarPresenter;
    private CorrelatePresenter lunarPresenter;
    private DateModel config;
    private String titleFormat;
    private String[] weekNames;
    /**
     * Shared by the title and getDateResult; built once, with Locale.US.
     */
    private SimpleDateFormat dateFormatter;

    public DateOfSonarLunarView(Context context, DateModel config) {
        this(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initData(config);
        initViews();
        // Must follow initViews, because radioGroup is only found there.
        bindListener();
    }

    private DateOfSonarLunarView(Context context) {
        super(context);
    }

    private void initData(DateModel config) {
        context = getContext();
        this.config = config;
        Resources res = context.getResources();
        String pattern         = res.getString(R.string.nd_time_picker_format_two);
        dateFormatter          = new SimpleDateFormat(pattern, Locale.US);
        titleFormat            = res.getString(R.string.nd_time_picker_format_date_time);
        weekNames              = res.getStringArray(R.array.nd_time_picker_day_of_week_two);
    }

    private void bindListener() {
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * ui 视图
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_date_of_sonar_lunar, this, true);
        radioGroup = (RadioGroup) findViewById(R.id.rg_sonar_lunar);
        titleText = (TextView) findViewById(R.id.tv_date_above);

        // Both children get this view as their callback, reaching onDateChanged(Calendar) and
        // onDateChanged(ChineseCalendar).
        sonarView = new DateOfSonarView(context, config, this);
        lunarView = new DateOfLunarView(context, config, this);

        // 获取阳历、阴历的 presenter.
        sonarPresenter = sonarView.getPresenter();
        lunarPresenter = lunarView.getPresenter();

        // Both children stay in the layout; switching only toggles visibility, so each keeps its
        // presenter state.
        lunarView.setVisibility(GONE);

        addView(sonarView);
        addView(lunarView);
        // The solar view starts visible, so the title starts with the solar presenter's date.
        showSonarDate(sonarPresenter.getDateResult());
    }

    @Override
    public DateResult getDateResult() {
        DateResult result = new DateResult();
        Calendar calendar;
        ChineseCalendar chineseCalendar;

        // Only the checked view's date counts; the other date is derived from it.
        if (radioGroup.getCheckedRadioButtonId() == R.id.rb_sonar) { // 阳历
            calendar = sonarView.getDateResult().getCalendar();
            chineseCalendar = new ChineseCalendar(calendar);
        } else { // 阴历
            chineseCalendar = lunarView.getDateResult().getChineseCalendar();

            // A new Calendar gets the lunar object's YEAR, MONTH and DAY_OF_MONTH values, and its
            // time of day stays the current time.
            calendar = Calendar.getInstance();
            int year = chineseCalendar.get(Calendar.YEAR);
            int month = chineseCalendar.get(Calendar.MONTH);
            int day = chineseCalendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(year, month, day);
        }
        String date = dateFormatter.format(calendar.getTime());
        // The lunar text follows the solar date after a slash, with its three parts joined
        // directly.
        String lunarDate = "/" + chineseCalendar.getChinese(801)
                + chineseCalendar.getChinese(802)
                + chineseCalendar.getChinese(803);

        result.setCalendar(calendar);
        result.setChineseCalendar(chineseCalendar);
        result.setText(date + lunarDate);

        return result;
    }

    /**
     * <p>
     *
     * @param group RadioGroup
     * @param checkedId 阳历或者阴历的实现 id
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Any id other than rb_sonar takes the lunar branch.
        if (checkedId == R.id.rb_sonar) {
            // 阳历, 在此开启
            sonarView.setVisibility(DateOfSonarLunarView.VISIBLE);
            lunarView.setVisibility(DateOfSonarLunarView.GONE);

            // The solar presenter is set from the lunar presenter's fields before the title is
            // redrawn.
            ChineseCalendar chineseCalendar = (ChineseCalendar) lunarPresenter.getDateResult();
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, chineseCalendar.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, chineseCalendar.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, chineseCalendar.get(Calendar.DAY_OF_MONTH));

            sonarPresenter.setDate(calendar);
            showSonarDate(calendar);
        } else {
            // 阴历切换显示
            ChineseCalendar chineseCalendar = new ChineseCalendar(sonarPresenter.getDateResult());
            lunarPresenter.setChineseDate(chineseCalendar);
            // 视图属性切换
            sonarView.setVisibility(DateOfSonarLunarView.GONE);
            lunarView.setVisibility(DateOfSonarLunarView.VISIBLE);

            showLunarDate(chineseCalendar);
        }
    }

    /**
     * 展示阳历的日期
     *
     * @param calendar Calendar
     */
    private void showSonarDate(Calendar calendar) {
        String date = dateFormatter.format(calendar.getTime());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so weekNames needs seven names starting with
        // Sunday's.
        String week = weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        // titleFormat takes two string arguments: the date text, then the week name.
        titleText.setText(String.format(titleFormat, date, week));
    }

    /**
     * 显示阴历的时间
     *
     * @param chineseCalendar 阴历中的日期
     */
    private void showLunarDate(ChineseCalendar chineseCalendar) {
        String lunarDate = chineseCalendar.getChinese(801)
                + chineseCalendar.getChinese(802)
                + chineseCalendar.getChinese(803);
        // Same week-name lookup, taken from the lunar calendar object.
        String week = weekNames[chineseCalendar.get(Calendar.DAY_OF_WEEK) - 1];
        titleText.setText(String.format(titleFormat, lunarDate, week));
    }

    /**
     * 公历改变
     *
     * @param calendar Calendar
     */
    @Override
    public void onDateChanged(Calendar calendar) {
        // Updates only while the solar view is checked, so the title never shows a date from a
        // hidden view.
        if (radioGroup.getCheckedRadioButtonId() == R.id.rb_sonar) {
            showSonarDate(calendar);
        }
    }

    /**
     * 阴历改变
     *
     * @param chineseCalendar 阴历的日历
     */
    @Override
    public void onDateChanged(ChineseCalendar chineseCalendar) {
        // Checks rb_lunar itself rather than "not solar", matching the solar callback.
        if (radioGroup.getCheckedRadioButtonId() == R.id.rb_lunar) {
            showLunarDate(chineseCalendar);
        }
    }
}
