/*
 * Builds the reminder choices for an apply form and picks entries from them. constructData must
 * run first: it fills the shared data list with eight entries aligned by index with normalTextRes
 * and normalValues, and the other methods read that list by fixed index. adjustBestSelect swaps in
 * a preset that still lies ahead when the chosen reminder would fall before now.
 * getNesApplyRemindTimeData maps a stored type string and minute count back to an entry.
 */
package com.nd.smartcan.live.bean;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.utils.RemindUtils;

import java.util.ArrayList;

public class RemindTimeGen {
    private int[] normalTextRes = {R.string.ndl_apply_form_remind_time_b_none,
            R.string.ndl_apply_form_remind_time_b_start,
            R.string.ndl_apply_form_remind_time_b_5min,
            R.string.ndl_apply_form_remind_time_b_10min,
            R.string.ndl_apply_form_remind_time_b_30min,
            R.string.ndl_apply_form_remind_time_b_1hour,
            R.string.ndl_apply_form_remind_time_b_1day,
            R.string.ndl_apply_form_remind_time_b_un};

    /**
     * Minutes before start for each entry, aligned with normalTextRes. Index 0 (none) and index 1
     * (at start) both use 0, index 6 is 24 * 60 = 1440, and the last index holds the custom entry,
     * whose value is replaced later.
     */
    private int[] normalValues = {0, 0, 5, 10, 30, 60, 24 * 60, -1};

    private ArrayList<ApplyRemindTimeData> data = new ArrayList<>();

    private static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }

    /**
     * Keeps remind unless its moment, startTime minus its value in minutes, is already before now.
     * In that case each smaller window overrides the previous one, so the last threshold that
     * matches wins. Example: start is 45 minutes away and the reminder is one day; 45 minutes is
     * under 24 h (index 5) and under 1 h (index 4) but not under 30 min, so the 30-minute entry is
     * returned.
     */
    public ApplyRemindTimeData adjustBestSelect(Context context, long startTime, ApplyRemindTimeData remind) {
        if (startTime - remind.getValue() * 60 * 1000 < System.currentTimeMillis()) {
            if (startTime - System.currentTimeMillis() < 24 * 60 * 60 * 1000) {
                remind = data.get(5);
            }
            if (startTime - System.currentTimeMillis() < 60 * 60 * 1000) {
                remind = data.get(4);
            }
            if (startTime - System.currentTimeMillis() < 30 * 60 * 1000) {
                remind = data.get(3);
            }
            if (startTime - System.currentTimeMillis() < 10 * 60 * 1000) {
                remind = data.get(2);
            }
            if (startTime - System.currentTimeMillis() < 5 * 60 * 1000) {
                if (startTime - System.currentTimeMillis() > 0) {
                    remind = data.get(1);
                } else {
                    remind = data.get(0);
                }
            }
            // The message shows whenever the original choice had passed, even when start is a day
            // or more away and remind comes back unchanged.
            RemindUtils.instance.showMessage(context, R.string.ndl_apply_form_remind_time_too_early);
        }
        return remind;
    }

    /**
     * Each call appends eight more entries without clearing data, so the fixed indices in the
     * other methods assume one call per instance.
     */
    public ArrayList<ApplyRemindTimeData> constructData(Context context) {
        for (int i = 0; i < normalTextRes.length; i++) {


            ApplyRemindTimeData remind = null;
            String remindType;
            if (i == 0) {
                remindType = ApplyRemindTimeData.RemindTimeType.NONE.getValue();
            } else if (i == normalTextRes.length - 1) {
                remindType = ApplyRemindTimeData.RemindTimeType.CUSTOM.getValue();
            } else {
                remindType = ApplyRemindTimeData.RemindTimeType.NORMAL.getValue();
            }

            remind = new ApplyRemindTimeData(i, context.getResources().getString(normalTextRes[i]), "", remindType, normalValues[i]);

            data.add(remind);
        }
        return data;
    }

    public ApplyRemindTimeData getNesApplyRemindTimeData(Context context, String reminTime, int minTime) {
        ApplyRemindTimeData returnRemind = null;
        int size = data.size();
        if (TextUtils.isEmpty(reminTime) || reminTime.equals(ApplyRemindTimeData.RemindTimeType.NONE.getValue())) {
            returnRemind = data.get(0);
        } else if (reminTime.equals(ApplyRemindTimeData.RemindTimeType.NORMAL.getValue())) {
            int select = -1;
            // Searches only the preset positions between the first and last entries, so minTime 0
            // matches index 1, the at-start entry.
            for (int i = 1; i < size - 1; i++) {
                if (minTime == normalValues[i]) {
                    select = i;
                    break;
                }
            }
            if (select != -1) {
                returnRemind = data.get(select);
            }
        } else if (reminTime.equals(ApplyRemindTimeData.RemindTimeType.CUSTOM.getValue())) {
            String subTitle;
            // Picks the largest whole unit. For example, 2880 gives the day text with 2, 120 the
            // hour text with 2, and 45 the minute text with 45. The result is then wrapped in the
            // custom template.
            if (minTime % (24 * 60) == 0) {
                subTitle = String.format(getString(context, R.string.ndl_apply_form_remind_time_cus_day), String.valueOf(minTime / (24 * 60)));
            } else if (minTime % 60 == 0) {
                subTitle = String.format(getString(context, R.string.ndl_apply_form_remind_time_cus_hour), String.valueOf(minTime / 60));
            } else {
                subTitle = String.format(getString(context, R.string.ndl_apply_form_remind_time_cus_min), String.valueOf(minTime));
            }

            subTitle = String.format(getString(context, R.string.ndl_apply_form_remind_time_cus), subTitle);
            // The last shared entry is edited in place, so its new subtitle and value remain for
            // later readers of the list.
            ApplyRemindTimeData customData = data.get(size - 1);
            customData.setSubTitle(subTitle);
            customData.setValue(minTime);
            returnRemind = customData;
        }
        // Any case that matched nothing, such as an unknown type or a NORMAL minute count with no
        // preset, falls back to entry 0.
        if (returnRemind == null) {
            returnRemind = data.get(0);
        }
        return returnRemind;
    }
}
