package com.nd.sdp.android.common.ui.timepicker.view;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.nd.sdp.android.common.ui.timepicker.DateSelectedListener;
import com.nd.sdp.android.common.ui.timepicker.config.DateModel;

/**
 * The presenter and listener live only in fields, not in the arguments bundle. A fragment the
 * system recreates through the no-arg constructor has neither, so it closes instead of showing.
 */
public class TimePickerDialogFragment extends DialogFragment {
    private DateModel presenter;
    private DateSelectedListener listener;

    private void setPresenter(DateModel presenter) {
        this.presenter = presenter;
    }

    public static TimePickerDialogFragment newInstance(DateModel presenter) {
        TimePickerDialogFragment dialogFragment = new TimePickerDialogFragment();
        dialogFragment.setPresenter(presenter);
        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (presenter == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        TimePickerDialog timePickerDialog = TimePickerDialog.create(getContext(), presenter);
        timePickerDialog.setListener(listener);
        return timePickerDialog;
    }

    /**
     * Must be set before the dialog is created. onCreateDialog copies it once, so later calls do
     * not reach an existing dialog.
     */
    public void setListener(DateSelectedListener listener) {
        this.listener = listener;
    }


}
