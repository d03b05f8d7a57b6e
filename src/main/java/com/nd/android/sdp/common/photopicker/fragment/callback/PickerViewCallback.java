package com.nd.android.sdp.common.photopicker.fragment.callback;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

/**
 * What the picker's host activity gives PhotoPickerFragment.
 */
public interface PickerViewCallback {
    void onSelectChange(int selectNum);

    View getCompleteButtonView();

    void setToolbar(Toolbar toolbar);
}
