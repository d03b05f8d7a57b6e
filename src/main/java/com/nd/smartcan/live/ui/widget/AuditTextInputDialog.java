/*
 * Builds a confirm dialog with one text field for the audit summary of an application. The type
 * chosen at creation picks the title and the hint, and it is returned unchanged with the text when
 * the positive button is pressed. callResult reaches the listener only if setListener was called
 * first.
 */
package com.nd.smartcan.live.ui.widget;

import android.content.Context;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.smartcan.live.R;

/**
 * Dialog asking for the audit summary of an application: type 0 refuses, 1 approves; the
 * entered text comes back with the type.
 */
public class AuditTextInputDialog extends MaterialDialog {

    /**
     * Receives the type given to newInstance and the trimmed summary, which may be empty.
     */
    public interface IClickListener {
        void onResult(int type, String text);
    }

    private final int type;
    private final EditText etSummary;
    private IClickListener listener;

    protected AuditTextInputDialog(Builder builder, EditText etSummary, int type) {
        super(builder);
        this.etSummary = etSummary;
        this.type = type;
    }

    public void setListener(IClickListener listener) {
        this.listener = listener;
    }

    public static AuditTextInputDialog newInstance(Context context, int type) {
        EditText etSummary = new EditText(context);
        // Any type other than 0 gets the approval hint and title, not only 1.
        etSummary.setHint(type == 0 ? R.string.ndl_apply_summary_refuse : R.string.ndl_apply_summary_approval);
        Builder builder = new Builder(context)
                .title(type == 0 ? R.string.ndl_apply_refuse : R.string.ndl_apply_pass)
                .customView(etSummary, false)
                .positiveText(R.string.live_common_confirm)
                .negativeText(R.string.live_common_cancel)
                .onPositive(new SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ((AuditTextInputDialog) dialog).callResult();
                    }
                });
        return new AuditTextInputDialog(builder, etSummary, type);
    }

    private void callResult() {
        if (listener != null) {
            // Surrounding whitespace is removed, so a summary made only of spaces comes back as
            // "".
            listener.onResult(type, etSummary.getText().toString().trim());
        }
    }
}
