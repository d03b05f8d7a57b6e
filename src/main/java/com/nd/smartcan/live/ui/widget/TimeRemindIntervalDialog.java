/*
 * A dialog for choosing how long before a start time a reminder should fire. Two wheels pick a
 * count and a unit (minutes, hours or days). Each change recomputes the title showing the reminder
 * time and disables the confirm button if that time has already passed. On confirm, callResult
 * turns the selection into a label and a number of minutes and passes both to the IClickListener.
 * Create it with newInstance; its views are looked up in onCreate, so the wheels exist only once
 * the dialog is created.
 */
package com.nd.smartcan.live.ui.widget;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.utils.RemindUtils;
import com.nd.smartcan.live.utils.TimeUtils;
import com.nd.social.wheelview.wheel.WheelView;
import com.nd.social.wheelview.wheel.adapter.ListWheelAdapter;
import com.nd.social.wheelview.wheel.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

public class TimeRemindIntervalDialog extends MaterialDialog {

    private TextView tvTitle;

    private WheelView wvInterval;

    private WheelView wvType;

    private IClickListener listener;

    /**
     * Start time in epoch milliseconds, the base the reminder offset is subtracted from;
     * displayTitle compares the result with System.currentTimeMillis.
     */
    private long beginMillis;

    public void setListener(IClickListener listener) {
        this.listener = listener;
    }

    protected TimeRemindIntervalDialog(Builder builder, long beginMillis) {
        super(builder);
        this.beginMillis = beginMillis;
    }

    /**
     * 创建时间范围滚轮
     * @param start：开始值
     * @param end：结尾值（不包含）
     * @param step：步值
     * @return：返回创建后的ListWheelAdapter适配器
     */
    private ListWheelAdapter createIntervalAdapter(int start, int end, int step) {
        ListWheelAdapter adapter = new ListWheelAdapter(getContext());
        List<String> intervalTimes = new ArrayList<>();
        // Values run from start + step up to but not including end. For (0, 60, 1) that is 1 to
        // 59, so item index i stands for the value i + 1. Whole values are written without a
        // trailing .0 by comparing each value with its int cast.
        for (float i = start + step; i < end; i = i + step) {
            int round = (int) i;
            if (round == i) {
                intervalTimes.add(round + "");
            } else {
                intervalTimes.add(i + "");
            }
        }

        adapter.setItems(intervalTimes);
        return adapter;
    }

    private void displayTitle() {
        long dateSub = 0;
        // The offset comes from the selected index. For minutes the index itself is used and the
        // title subtracts one more minute, so index 4 shows the start minus 5 minutes. Hours and
        // days add 1 to the index, so hours index 2 gives 3 hours, or 10800000 ms.
        switch (wvType.getCurrentItem()) {
            case 0: //分钟
                dateSub = wvInterval.getCurrentItem();
                dateSub = 1000 * 60 * dateSub;
                break;

            case 1: //小时
                dateSub = wvInterval.getCurrentItem() + 1;
                dateSub = 1000 * 60 * 60 * dateSub;
                break;

            case 2: //天
                dateSub = wvInterval.getCurrentItem() + 1;
                // 86400000 fits in an int, and multiplying by the long dateSub makes the product
                // long.
                dateSub = 1000 * 60 * 60 * 24 * dateSub;
                break;

            default:
                break;
        }

        long remindMillis = beginMillis - dateSub;

        tvTitle.setText(String.format(getContext().getString(R.string.ndl_apply_form_remind_time_dialog_tip),
                TimeUtils.millasToDate(wvType.getCurrentItem() == 0 ? remindMillis - 60 * 1000 : remindMillis, "yyyy-M-d HH:mm")));

        //修正选项的范围
        if (remindMillis < System.currentTimeMillis()) {
            positiveButton.setEnabled(false);
            RemindUtils.instance.showMessage(getContext(), R.string.ndl_apply_form_remind_time_illegal);
        } else {
            positiveButton.setEnabled(true);
        }
    }

    private static MaterialDialog.Builder initDialogBuilder(Context context) {
        Builder builder = new Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View customView = inflater.inflate(R.layout.live_mapply_dialog_select_remind_custom_time, null);
        // The second argument wraps the custom view in a scroll view.
        builder.customView(customView, true)
                .positiveText(context.getResources().getString(com.nd.sdp.android.common.ui.timepicker.R.string.nd_time_picker_confirm))
                .positiveColor(ContextCompat.getColor(context, com.nd.sdp.android.common.ui.timepicker.R.color.nd_time_picker_color_three))
                .negativeText(context.getResources().getString(com.nd.sdp.android.common.ui.timepicker.R.string.nd_time_picker_cancel))
                .negativeColor(ContextCompat.getColor(context, com.nd.sdp.android.common.ui.timepicker.R.color.nd_time_picker_color_three))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The callback is registered on the builder before any dialog exists, so
                        // the type is checked before callResult is called.
                        if (dialog instanceof TimeRemindIntervalDialog) {
                            ((TimeRemindIntervalDialog) dialog).callResult();
                        }
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });

        return builder;
    }

    private void initView() {
        //初始化头部的提示
        tvTitle = (TextView) getCustomView().findViewById(R.id.tv_calculate);
        // The starting title matches the default selection, minutes index 0, which is one minute
        // before the start.
        tvTitle.setText(String.format(getContext().getString(R.string.ndl_apply_form_remind_time_dialog_tip),
                TimeUtils.millasToDate(beginMillis - 60 * 1000, "yyyy-M-d HH:mm")));

        //初始化提前提醒的时间间隔选项
        wvInterval = (WheelView) getCustomView().findViewById(R.id.wv_interval);
        setWheelViewStyle(wvInterval);
        // Cyclic, so the count wraps from the last value back to 1.
        wvInterval.setCyclic(true);
        wvInterval.setViewAdapter(createIntervalAdapter(0, 60, 1));//默认60分钟以内
        wvInterval.addChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                displayTitle();
            }
        });

        //初始化提前提醒的时间间隔意义（分/时/天）
        wvType = (WheelView) getCustomView().findViewById(R.id.wv_type);
        setWheelViewStyle(wvType);
        wvType.setCyclic(false);
        wvType.addChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Changing the unit swaps the count adapter to 1–59 minutes, 1–23 hours or 1–30
                // days, then the title is recomputed.
                if (newValue == 0) {
                    wvInterval.setViewAdapter(createIntervalAdapter(0, 60, 1));
                } else if (newValue == 1) {
                    wvInterval.setViewAdapter(createIntervalAdapter(0, 24, 1));
                } else if (newValue == 2) {
                    wvInterval.setViewAdapter(createIntervalAdapter(0, 31, 1));
                }
                displayTitle();
            }
        });
        List<String> intervals = new ArrayList<>();
        intervals.add(getContext().getResources().getString(R.string.live_common_min));
        intervals.add(getContext().getResources().getString(R.string.live_common_hour));
        intervals.add(getContext().getResources().getString(R.string.live_common_day));
        ListWheelAdapter adapter2 = new ListWheelAdapter(getContext());
        adapter2.setItems(intervals);
        wvType.setViewAdapter(adapter2);
    }

    /**
     * The builder carries the layout and button callbacks; because the constructor is protected,
     * outside callers create the dialog here.
     */
    public static TimeRemindIntervalDialog newInstance(Context context, long beginMillis) {
        Builder builder = TimeRemindIntervalDialog.initDialogBuilder(context);

        return new TimeRemindIntervalDialog(builder, beginMillis);
    }

    private void setWheelViewStyle(WheelView wheelView) {
        wheelView.setWheelItemColor(getContext().getResources().getColor(R.color.color3));
        wheelView.setWheelSelectedColor(getContext().getResources().getColor(R.color.color6));
    }

    /**
     * 点击确定之后执行的回调
     */
    public void callResult() {
        // Index i means the count i + 1, matching the adapter from createIntervalAdapter.
        int num = wvInterval.getCurrentItem() + 1;
        int minute = 0;
        String strNum = "";
        switch (wvType.getCurrentItem()) {
            //间隔单位是分钟
            case 0:
                strNum = String.format(getContext().getResources().getString(R.string.ndl_apply_form_remind_time_cus_min), String.valueOf(num));
                minute = num;
                break;

            //间隔单位是小时
            case 1:
                strNum = String.format(getContext().getResources().getString(R.string.ndl_apply_form_remind_time_cus_hour), String.valueOf(num));
                // Converts to minutes, so 3 hours gives 180 and, below, 2 days gives 2880.
                minute = num * 60;
                break;

            //间隔单位是天
            case 2:
                strNum = String.format(getContext().getResources().getString(R.string.ndl_apply_form_remind_time_cus_day), String.valueOf(num));
                minute = num * 60 * 24;
                break;

            default:
                break;
        }
        if (listener != null) {
            // The listener gets the formatted label and the offset in minutes; nothing happens if
            // no listener is set.
            listener.onResult(String.format(getContext().getResources().getString(R.string.ndl_apply_form_remind_time_cus), strNum), minute);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must follow super.onCreate, because the custom view's children are only looked
        // up once the dialog is created.
        initView();
    }

    /**
     * The int argument holds the offset in minutes computed by callResult.
     */
    public interface IClickListener {
        /**
         * 执行公共回调接口
         * @param result：执行的结果
         */
        void onResult(String result, int position);
    }
}
