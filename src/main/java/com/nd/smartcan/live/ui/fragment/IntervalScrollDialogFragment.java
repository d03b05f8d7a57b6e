/*
 * Wraps ApplyIntervalDialog in a DialogFragment. newInstance stores the begin, end and interval
 * values in the arguments, and onCreateDialog reads them back and builds the dialog with the
 * current listener. setListener must be called before the dialog is created, because the listener
 * is only a field and not part of the arguments.
 */
package com.nd.smartcan.live.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.nd.smartcan.live.ui.widget.ApplyIntervalDialog;

public class IntervalScrollDialogFragment extends DialogFragment {

    private ApplyIntervalDialog.IClickListener listener;

    public static IntervalScrollDialogFragment newInstance(float begin, float end, float interval) {
        IntervalScrollDialogFragment frag = new IntervalScrollDialogFragment();
        Bundle args = new Bundle();
        args.putFloat("begin", begin);
        args.putFloat("end", end);
        args.putFloat("interval", interval);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Bundle.getFloat returns 0 for a missing key, so a fragment created without newInstance
        // builds a dialog with all three values at 0.
        float begin = getArguments().getFloat("begin");
        float end = getArguments().getFloat("end");
        float interval = getArguments().getFloat("interval");
        ApplyIntervalDialog dialog =  ApplyIntervalDialog.newInstance(getContext(), begin,end,interval);
        dialog.setListener(listener);
        return dialog;
    }


    public void setListener(ApplyIntervalDialog.IClickListener listener) {
        this.listener = listener;
    }
}
