/*
 * Each test starts a LiveSession, stores a waiting form proposed by 42 in live_forms and opens
 * AuditApplyFormActivity from its recorded intent. answer then drives the pass or refuse dialog.
 * Results are checked both in the server's stored form (status, review summary) and on screen
 * (status text, toast, whether the operator layout is shown). The stored status goes from 0 to 1
 * on a pass and to 2 on a refusal. The session is stopped in finally, so a failed assertion still
 * shuts the server down.
 */
package com.nd.smartcan.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.ui.LiveSession;
import com.obviren.university.app.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Auditing an application from the shown buttons: a waiting form is approved with the auditor's summary; a refusal needs a summary of four characters or more. Once audited, the buttons hide. */
@RunWith(RobolectricTestRunner.class)
public class AuditApplyFormActivityTest {

    @Test
    public void approvesAWaitingForm() throws Exception {
        LiveSession session = new LiveSession();
        try {
            session.server.store().list("live_forms").add(MyApplyActivityTest.form(9, "开学第一课", "42"));
            AuditApplyFormActivity audit = open("9");

            answer(audit, R.id.btn_pass, "内容合适，同意");

            // The audit is answered on another thread, so the store is polled until the status is
            // 1 before the saved summary is read.
            LiveSession.waitUntil(() -> session.server.store().first("live_forms", "aid", 9).getIntValue("status") == 1);
            assertEquals("内容合适，同意", session.server.store().first("live_forms", "aid", 9).getJSONObject("review").getString("summary"));
            LiveSession.waitUntil(() -> audit.getString(R.string.ndl_apply_state_pass).equals(((TextView) audit.findViewById(R.id.tv_status)).getText().toString()));
            // Read after the status text has changed, by which time the success toast has been
            // shown.
            assertEquals(audit.getString(R.string.ndl_apply_form_audit_success), ShadowToast.getTextOfLatestToast());
            // isShown is false once the operator layout or any parent is hidden, which is how the
            // hidden buttons are checked.
            assertFalse(audit.findViewById(R.id.layout_operator).isShown());
        } finally {
            session.stop();
        }
    }

    @Test
    public void refusesOnlyWithASummaryOfFourCharactersOrMore() throws Exception {
        LiveSession session = new LiveSession();
        try {
            session.server.store().list("live_forms").add(MyApplyActivityTest.form(10, "开学第一课", "42"));
            AuditApplyFormActivity audit = open("10");

            // This summary has two characters, below the four required, so it must be turned down
            // on the page.
            answer(audit, R.id.btn_refuse, "不行");

            // The error toast is awaited first; the status check then shows that the stored form
            // was left at 0.
            LiveSession.waitUntil(() -> audit.getString(R.string.ndl_apply_form_submit_audit_reason_error).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, session.server.store().first("live_forms", "aid", 10).getIntValue("status"));

            // A six-character summary meets the minimum. The refuse button is still there after
            // the rejected try, so the same dialog flow runs again.
            answer(audit, R.id.btn_refuse, "时段已被占用");
            LiveSession.waitUntil(() -> session.server.store().first("live_forms", "aid", 10).getIntValue("status") == 2);
            LiveSession.waitUntil(() -> audit.getString(R.string.ndl_apply_state_refuse).equals(((TextView) audit.findViewById(R.id.tv_status)).getText().toString()));
            assertFalse(audit.findViewById(R.id.layout_operator).isShown());
        } finally {
            session.stop();
        }
    }

    /** Taps the shown pass or refuse button, writes the summary and taps the dialog's confirm. */
    private static void answer(AuditApplyFormActivity audit, int button, String summary) {
        Screens.tap(audit.findViewById(button));
        // The tap opened the summary dialog, which is the latest one; its custom view is the
        // EditText that takes the summary.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView()).setText(summary);
        // Idling after setText lets queued work from the text change run before the confirm tap.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tap(dialog.getActionButton(DialogAction.POSITIVE));
    }

    private static AuditApplyFormActivity open(String aid) throws InterruptedException {
        // as SmartLiveClient.initSdk readies the chat room engine (on the main thread) before any live request
        SmartLiveChatRoomEngine.init(SmartLiveConfig.isSmartLiveChatRoomEnable(), SmartLiveConfig.getSmartliveChatMessageLimit(), SmartLiveConfig.getSmartLiveChatMaxInput());
        AuditApplyFormActivity.startThisActivity(RuntimeEnvironment.getApplication(), aid);
        // startThisActivity only records the intent; the activity is built from it so the form id
        // arrives as an extra.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AuditApplyFormActivity audit = Robolectric.buildActivity(AuditApplyFormActivity.class, intent).setup().get();
        // Returns only once the fragment is attached, so callers can tap the buttons at once.
        LiveSession.waitUntil(() -> audit.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT") != null);
        return audit;
    }
}
