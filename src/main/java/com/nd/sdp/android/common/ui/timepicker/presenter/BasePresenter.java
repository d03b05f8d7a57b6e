package com.nd.sdp.android.common.ui.timepicker.presenter;

import java.util.Calendar;

/**
 * Keeps a picker's selected date and fills its wheels: init puts the first items on every wheel,
 * onValueChanged takes the item a wheel moved to.
 */
public abstract class BasePresenter {

    public abstract void init();

    /**
     * @param type  the wheel's Calendar field
     * @param index the wheel's current item
     */
    public abstract void onValueChanged(int type, int index);

    public abstract Calendar getDateResult();
}
