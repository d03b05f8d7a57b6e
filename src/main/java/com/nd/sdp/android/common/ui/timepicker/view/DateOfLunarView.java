/*
 * Lunar date picker with year, month and day wheels backed by a LunarPresenter. Each wheel move
 * sends the wheel's Calendar field tag and index to the presenter, then hands the presenter's
 * ChineseCalendar to an optional LunarDateListener. The presenter fills the wheels with text lists
 * through updateWheelItems. getPresenter exposes the presenter as a CorrelatePresenter, so a host
 * view can read or set the lunar date directly.
 */
package com.nd.sdp.android.common.ui.timepicker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.sdp.android.common.ui.timepicker.R;
import com.nd.sdp.android.common.ui.timepicker.config.DateModel;
import com.nd.sdp.android.common.ui.timepicker.config.LunarConfig;
import com.nd.sdp.android.common.ui.timepicker.data.ChineseCalendar;
import com.nd.sdp.android.common.ui.timepicker.data.DateResult;
import com.nd.sdp.android.common.ui.timepicker.presenter.BasePresenter;
import com.nd.sdp.android.common.ui.timepicker.presenter.CorrelatePresenter;
import com.nd.sdp.android.common.ui.timepicker.presenter.impl.LunarPresenter;
import com.nd.sdp.android.common.ui.timepicker.util.WheelStyler;
import com.nd.social.wheelview.wheel.WheelView;
import com.nd.social.wheelview.wheel.listener.OnWheelChangedListener;

import java.util.Calendar;
import java.util.List;

/**
 * 滑轮样式的阴历
 */
public class DateOfLunarView extends LinearLayout implements SelectorView {
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private OnWheelChangedListener wheelListener;
    private BasePresenter presenter;
    private Context context;
    /**
     * May be null; the wheel listener checks it on every change.
     */
    private LunarDateListener changeListener;

    public DateOfLunarView(Context context, DateModel config) {
        // Without a listener, changes reach only the presenter.
        this(context, config, null);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public DateOfLunarView(Context context, DateModel config, LunarDateListener changeListener) {
        this(context);
        setOrientation(HORIZONTAL);
        // initData sets the presenter and the listener before initViews starts the presenter.
        initData(config, changeListener);
        initViews();
    }

    private DateOfLunarView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners are registered only while attached, so the wheel setup done by presenter.init
        // does not fire them.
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

    private void initData(DateModel config, LunarDateListener changeListener) {
        this.changeListener = changeListener;
        context = getContext();
        // The config must be a LunarConfig, or this cast throws ClassCastException.
        presenter = new LunarPresenter(this, (LunarConfig) config);

        wheelListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The presenter is updated before the listener is told, so the listener sees the
                // new date.
                presenter.onValueChanged((Integer)wheel.getTag(), wheel.getCurrentItem());
                if (DateOfLunarView.this.changeListener != null) {
                    // The presenter's date result is cast to ChineseCalendar, so it must be one.
                    DateOfLunarView.this.changeListener.onDateChanged((ChineseCalendar) presenter.getDateResult());
                }
            }
        };
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_year_month_day, this, true);

        yearWheel  = (WheelView) findViewById(R.id.wv_year);
        monthWheel = (WheelView) findViewById(R.id.wv_month_of_year);
        dayWheel   = (WheelView) findViewById(R.id.wv_day_of_month);

        yearWheel.setTag(Calendar.YEAR);
        monthWheel.setTag(Calendar.MONTH);
        dayWheel.setTag(Calendar.DAY_OF_MONTH);

        WheelStyler.applyStyle(context, yearWheel);
        WheelStyler.applyStyle(context, monthWheel);
        WheelStyler.applyStyle(context, dayWheel);

        // The cast assumes each wheel's parent is a LinearLayout; weights of 5, 4 and 3 give the
        // year wheel the largest share of the row and the day wheel the smallest.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) yearWheel.getLayoutParams();
        params.weight = 5;
        yearWheel.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) monthWheel.getLayoutParams();
        params.weight = 4;
        monthWheel.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) dayWheel.getLayoutParams();
        params.weight = 3;
        dayWheel.setLayoutParams(params);

        yearWheel.setVisibleItems(5);
        monthWheel.setVisibleItems(5);
        dayWheel.setVisibleItems(5);

        // Runs after the tags, styles and weights are set, because it fills the wheels through
        // updateWheelItems.
        presenter.init();
    }

    @Override
    public DateResult getDateResult() {
        // The calendar is stored as given; only the text is built here.
        ChineseCalendar chineseCalendar = (ChineseCalendar) presenter.getDateResult();
        DateResult result = new DateResult();
        result.setCalendar(chineseCalendar);
        StringBuilder sb = new StringBuilder();
        // The three getChinese parts are joined with no separator.
        sb.append(chineseCalendar.getChinese(801))
                .append(chineseCalendar.getChinese(802))
                .append(chineseCalendar.getChinese(803));
        result.setText(sb.toString());
        return result;
    }

    public CorrelatePresenter getPresenter() {
        // The caller gets an exception instead of null when the presenter lacks the correlate
        // operations.
        if (presenter instanceof CorrelatePresenter) {
            return (CorrelatePresenter) presenter;
        } else {
            throw new IllegalArgumentException("LunarView presenter isn't an ICorrelateViewPresenter.");
        }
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
            case Calendar.YEAR:
                wheelView = yearWheel;
                break;
            case Calendar.MONTH:
                wheelView = monthWheel;
                break;
            case Calendar.DAY_OF_MONTH:
                wheelView = dayWheel;
                break;
            default:
                // Any other id is routed to the year wheel.
                wheelView = yearWheel;
                break;
        }
        FragmentUi.updateWheelItems(context, wheelView, itemText, defaultPosition);
    }

    /**
     * Package-private callback for lunar date changes, used by the combined solar and lunar view.
     */
    interface LunarDateListener {
        void onDateChanged(ChineseCalendar chineseCalendar);
    }
}
