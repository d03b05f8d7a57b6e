package com.nd.sdp.android.common.ui.timepicker.view;

import java.util.List;

/**
 * A picker of numbered wheels (year, month, day, hour, minute), filled by a DatePresenter.
 */
public interface DateTimeView extends DateSelectionListener {

    /**
     * Shows the numbers from startItem to endItem on the wheel of the Calendar field itemId (or the
     * given texts where there are some), with the item at defaultPosition selected.
     */
    void updateWheelItems(int itemId, int startItem, int endItem, List<String> itemText, int defaultPosition);
}
