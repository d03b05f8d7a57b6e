package com.nd.sdp.android.common.ui.timepicker.view;

import java.util.List;

/**
 * A picker of wheels of texts, filled by its presenter.
 */
public interface SelectorView extends DateSelectionListener {

    /**
     * Shows the texts on the wheel of the Calendar field itemId, with defaultPosition selected.
     */
    void updateWheelItems(int itemId, List<String> itemText, int defaultPosition);
}
