package com.nd.sdp.android.common.ui.timepicker.presenter;

import com.nd.sdp.android.common.ui.timepicker.data.ChineseCalendar;

import java.util.Calendar;

/**
 * A presenter whose date another picker can set, so a solar and a lunar picker show the same day.
 */
public interface CorrelatePresenter {

    Calendar getDateResult();

    void setDate(Calendar calendar);

    void setChineseDate(ChineseCalendar chineseCalendar);
}
