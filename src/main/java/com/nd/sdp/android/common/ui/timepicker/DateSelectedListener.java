package com.nd.sdp.android.common.ui.timepicker;

import com.nd.sdp.android.common.ui.timepicker.data.DateResult;

/**
 * Told the picked date when the time picker is confirmed.
 */
public interface DateSelectedListener {

    void onResult(DateResult... results);
}
