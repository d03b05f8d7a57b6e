/*
 * Lets an auditor review a live-broadcast application by ID and approve or refuse it.
 * initDataUponLoadXML builds the presenter from the intent extra, and initComponent then requests
 * the page data, which setPageData renders into a body fragment and a status label. For a pending
 * form the refuse and pass buttons open an AuditTextInputDialog. Its listener sends the reason, or
 * a default summary when the text is empty, to the presenter and shows a progress dialog.
 * auditSuccess updates the fragment and label in place and hides the operator area, while
 * auditError reloads the whole page.
 */
package com.nd.smartcan.live.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.ApplyForm;
import com.nd.smartcan.live.bean.response.OrgConfigResp;
import com.nd.smartcan.live.chatroom.cloudatlas.VLCEventDao;
import com.nd.smartcan.live.ui.activity.base.BaseFragmentActivity;
import com.nd.smartcan.live.ui.fragment.AuditApplyFromBodyFragment;
import com.nd.smartcan.live.ui.fragment.BaseApplyFromBodyFragment;
import com.nd.smartcan.live.ui.presenter.AuditApplyFormPresenter;
import com.nd.smartcan.live.ui.presenter.IAuditApplyFromContract;
import com.nd.smartcan.live.ui.widget.AuditTextInputDialog;
import com.nd.smartcan.live.utils.RemindUtils;

import java.lang.ref.WeakReference;

/**
 * 审核申请
 */
public class AuditApplyFormActivity extends BaseFragmentActivity implements  View.OnClickListener, IAuditApplyFromContract.View {
    /**
     * Intent extra key for the application ID, read back in initDataUponLoadXML.
     */
    private static final String KYE_AID= "KYE_AID";
    /**
     * Created in setPageData; onClick ignores taps until it exists.
     */
    private BaseApplyFromBodyFragment fromBodyFragment;
    private IAuditApplyFromContract.Presenter presenter;
    /**
     * Reason dialog from the last refuse or pass tap; its type is 0 for refuse and 1 for pass.
     */
    private AuditTextInputDialog auditTextInputDialog;
    private ProgressDialog submitDialog;
    private String aid;
    private TextView tvStatus;
    private ViewGroup actionBottomLayout;


    /**
     * 打开审核申请
     *
     * @param context
     * @param aid     申请ID
     */
    public static void startThisActivity(Context context, String aid) {
        final Intent intent = new Intent(context, AuditApplyFormActivity.class);
        intent.putExtra(KYE_AID, aid);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private AuditTextInputDialog.IClickListener auditDialogClickListener = new AuditTextInputDialog.IClickListener() {
        @Override
        public void onResult(int type, String text) {
            // Type 0 refuses and any other value passes; an empty reason is replaced by a default
            // summary string, so empty text on refuse sends ndl_apply_summary_refuse.
            if (type == 0) {
                presenter.refuseApply(TextUtils.isEmpty(text)?getResources().getString(R.string.ndl_apply_summary_refuse):text);
            } else {
                presenter.passApply(TextUtils.isEmpty(text)?getResources().getString(R.string.ndl_apply_summary_approval):text);
            }
            // The progress dialog appears after the presenter call; auditSuccess or auditError
            // dismisses it.
            showSubmitDialog(AuditApplyFormActivity.this);
        }
    };


    /**
     * 获取组件名
     */
    @Override
    public String getThisActivityName() {
        return "AuditApplyFormActivity";
    }

    @Override
    public boolean hasInnerFragment() {
        return true;
    }


    @Override
    public int getLayoutResID() {
        return R.layout.live_malpply_activity_form_audit;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getResources().getString(R.string.ndl_apply_title_submit));
        //初始化ToolBar
        tvStatus= (TextView) findViewById(R.id.tv_status);
        actionBottomLayout= (ViewGroup) findViewById(R.id.rl_bottom);
        // Depends on the presenter built in initDataUponLoadXML; auditError calls this again to
        // reload.
        presenter.requestPageData();
    }

    @Override
    public boolean initDataUponLoadXML(Bundle savedInstanceState) {
        aid = getIntent().getStringExtra(KYE_AID);
        // A missing or empty ID returns false and leaves presenter null, which onDestroy checks
        // for.
        if (TextUtils.isEmpty(aid)) {
            return false;
        }
        presenter = new AuditApplyFormPresenter(this, aid);
        return super.initDataUponLoadXML(savedInstanceState);
    }



    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Taps arriving before setPageData has installed the fragment are ignored.
        if (fromBodyFragment == null) {
            return;
        }else if (i == R.id.btn_refuse) {
            // Records an event with the action label before opening the reason dialog.
            VLCEventDao.onEvent("vlpc_live_apply", "拒绝");
            // Each tap creates a new dialog and overwrites the field's reference.
            auditTextInputDialog = AuditTextInputDialog.newInstance(  new WeakReference<>(this).get(), 0);
            auditTextInputDialog.setListener(auditDialogClickListener);
            auditTextInputDialog.show();
            //拒绝
        } else if (i == R.id.btn_pass) {
            VLCEventDao.onEvent("vlpc_live_apply", "通过");
            auditTextInputDialog = AuditTextInputDialog.newInstance(  new WeakReference<>(this).get(), 1);
            auditTextInputDialog.setListener(auditDialogClickListener);
            auditTextInputDialog.show();
            //批准
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed before presenter teardown so none stays attached to the
        // destroyed window.
        dismissSubmitDialog();
        dismissAuditTextInputDialog();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public boolean canOperateView() {
        // Turns false once finish() has been called, so later view updates can be skipped.
        return !isFinishing();
    }

    @Override
    public void commitErrorData() {
        RemindUtils.instance.showMessage(AuditApplyFormActivity.this, R.string.ndl_apply_form_submit_audit_reason_error);
    }


    public void dismissAuditTextInputDialog() {
        Dialog dialog = auditTextInputDialog;
        // The field is cleared only when the dialog was showing; a hidden dialog keeps its
        // reference.
        if (dialog != null && dialog.isShowing()) {
            auditTextInputDialog.dismiss();
            auditTextInputDialog = null;
        }
    }

    public void dismissSubmitDialog() {
        // Does nothing unless a dialog is showing; clearing the field lets showSubmitDialog build
        // a new one.
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.dismiss();
            submitDialog = null;
        }
    }

    @Override
    public void loadError() {
        RemindUtils.instance.showMessage(this, R.string.live_common_loading_fail);
    }

    @Override
    public void auditSuccess(boolean isPass, String auditText) {
        RemindUtils.instance.showMessage(AuditApplyFormActivity.this, R.string.ndl_apply_form_audit_success);
        dismissSubmitDialog();
        fromBodyFragment.setAuditText(auditText);
        tvStatus.setText(isPass? R.string.ndl_apply_state_pass: R.string.ndl_apply_state_refuse);
        tvStatus.setVisibility(View.VISIBLE);
        findViewById(R.id.layout_operator).setVisibility(View.GONE);
    }

    @Override
    public void auditError() {
        // After a failure the page is requested again, so the view shows the form's current state.
        dismissSubmitDialog();
        RemindUtils.instance.showMessage(this, R.string.ndl_apply_form_audit_fail);
        presenter.requestPageData();
    }

    @Override
    public void setPageData(ApplyForm form, long today,OrgConfigResp config) {
        // replace swaps out any earlier fragment, so a reload after auditError does not stack body
        // fragments.
        fromBodyFragment= AuditApplyFromBodyFragment.newInstance(form,config);
        getSupportFragmentManager().beginTransaction()
                                   .replace(R.id.fl_container, fromBodyFragment, "TAG_FRAGMENT")
                                   .commitAllowingStateLoss();

        // States are tested in the order pass, refuse, abandon, out of date against today, then
        // pending; the first match wins, and every settled state hides layout_operator.
        if (form.isPassState()) {
            actionBottomLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_operator).setVisibility(View.GONE);
            tvStatus.setTextColor(getResources().getColor(R.color.color4));
            tvStatus.setText(R.string.ndl_apply_state_pass);
        }  else if  (form.isRefuseState()) {
            actionBottomLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_operator).setVisibility(View.GONE);
            tvStatus.setTextColor(getResources().getColor(R.color.color4));
            tvStatus.setText(R.string.ndl_apply_state_refuse);
        } else if (form.isAbandonState()) {
            actionBottomLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_operator).setVisibility(View.GONE);
            tvStatus.setTextColor(getResources().getColor(R.color.color4));
            tvStatus.setText(R.string.ndl_apply_state_abandon);

        } else if  (form.isOutOfDateState(today)) {
            actionBottomLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_operator).setVisibility(View.GONE);
            tvStatus.setTextColor(getResources().getColor(R.color.color4));
            tvStatus.setText(R.string.ndl_apply_state_out_of_date);

        } else if  (form.isWattingState() ) {
            // Only pending forms get button listeners; layout_operator keeps its layout visibility
            // here.
            actionBottomLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_refuse).setOnClickListener(this);
            findViewById(R.id.btn_pass).setOnClickListener(this);
        }
    }

    public void showSubmitDialog(Context context) {
        // A dialog still showing is dismissed first, so repeated submits do not stack progress
        // dialogs.
        dismissSubmitDialog();
        submitDialog = new ProgressDialog(context);
        // Not cancelable, so neither the back key nor an outside tap can close it while the
        // request runs.
        submitDialog.setCancelable(false);
        submitDialog.setTitle(R.string.ndl_apply_form_dialog_submitting);
        submitDialog.show();
    }
}
