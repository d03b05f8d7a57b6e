package com.nd.sdp.android.common.ui.timepicker.view;

import com.nd.sdp.android.common.ui.timepicker.data.DateResult;

/**
 * A picker view that gives the date it shows.
 */
public interface DateSelectionListener {

    DateResult getDateResult();
}
