/*
 * Shows a TimeRemindIntervalDialog as a DialogFragment. The begin time goes into the arguments
 * under "begin" and is read back in onCreateDialog. The listener is a plain field set through
 * setListener, so it must be set on this instance before the dialog is created to reach the
 * dialog.
 */
package com.nd.smartcan.live.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.nd.smartcan.live.ui.widget.TimeRemindIntervalDialog;

public class TimeIntervalDialogFragment extends DialogFragment {
    
    private TimeRemindIntervalDialog.IClickListener listener;

    public static TimeIntervalDialogFragment newInstance(long beginTime) {
        TimeIntervalDialogFragment timeIntervalDialogFragment = new TimeIntervalDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("begin",beginTime);
        timeIntervalDialogFragment.setArguments(bundle);
        return timeIntervalDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads back the value that newInstance stored.
        long beginTime=getArguments().getLong("begin");
        TimeRemindIntervalDialog dialog= TimeRemindIntervalDialog.newInstance(getContext(),beginTime);
        // Passes on whatever listener is set at this moment, including null if setListener was
        // never called.
        dialog.setListener(listener);
        return dialog;
    }

    public void setListener(TimeRemindIntervalDialog.IClickListener listener) {
        this.listener = listener;
    }
}
