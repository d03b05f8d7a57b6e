/*
 * Shows one live-broadcast application, loaded by ID, and lets its proposer withdraw it while it
 * is pending. The ID arrives as an intent extra; initDataUponLoadXML reads it and builds the
 * presenter, which initComponent then needs in order to request the page data that returns through
 * setPageData. setPageData installs the body fragment and picks a status label from the form
 * state. Withdrawing shows a progress dialog, and success triggers an organisation config fetch
 * whose result either reports a problem or opens SubmitApplyFormActivity with the current form,
 * finishing this screen in every case.
 */
package com.nd.smartcan.live.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.ApplyForm;
import com.nd.smartcan.live.bean.response.OrgConfigResp;
import com.nd.smartcan.live.ui.activity.base.BaseFragmentActivity;
import com.nd.smartcan.live.ui.fragment.ApplyFromDetailBodyFragment;
import com.nd.smartcan.live.ui.fragment.BaseApplyFromBodyFragment;
import com.nd.smartcan.live.ui.presenter.ApplyFormDetailPresenter;
import com.nd.smartcan.live.ui.presenter.IApplyFromDetailContract;
import com.nd.smartcan.live.utils.RemindUtils;

/**
 * 直播申请详情页面
 */
public class ApplyFormDetailActivity extends BaseFragmentActivity implements IApplyFromDetailContract.View, View.OnClickListener {

    /**
     * Intent extra key for the application ID; AuditApplyFormActivity uses the same string for its
     * own extra.
     */
    private static final String KYE_AID= "KYE_AID";

    /**
     * Created in setPageData and null until a non-null form arrives.
     */
    private BaseApplyFromBodyFragment fromBodyFragment;

    private IApplyFromDetailContract.Presenter presenter;

    private ProgressDialog submitDialog;

    /**
     * Form last delivered by setPageData, possibly null; onGetOrgConfig passes it on to the edit
     * screen.
     */
    private ApplyForm currentApplyForm;

    private String aid;

    private TextView tvStatus;

    /**
     * Made visible for each settled state, and for the pending state only when the viewer is the
     * proposer.
     */
    private ViewGroup actionBottomLayout;
    /**
     * 打开申请
     *
     * @param context
     * @param aid     申请ID
     */
    public static void startThisActivity(Context context, String aid) {
        final Intent intent = new Intent(context, ApplyFormDetailActivity.class);
        intent.putExtra(KYE_AID, aid);
        // A non-Activity context has no task to launch into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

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
        return R.layout.live_malpply_activity_form_detail;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getResources().getString(R.string.ndl_apply_title_submit));
        //初始化ToolBar

        tvStatus= (TextView) findViewById(R.id.tv_status);
        actionBottomLayout= (ViewGroup) findViewById(R.id.rl_bottom);
        // Depends on the presenter built in initDataUponLoadXML; the presenter reports back
        // through this class's View callbacks.
        presenter.requestPageData();
    }

    @Override
    public boolean initDataUponLoadXML(Bundle savedInstanceState) {
        aid = getIntent().getStringExtra(KYE_AID);
        // A missing or empty ID returns false and leaves presenter null, which onDestroy tolerates
        // through its null check.
        if (TextUtils.isEmpty(aid)) {
            return false;
        }
        presenter = new ApplyFormDetailPresenter(this, aid);
        return super.initDataUponLoadXML(savedInstanceState);
    }



    @Override
    public void onClick(View v) {
        v.getId();
        if (fromBodyFragment == null) {
            return;
        }
    }

    @Override
    public boolean canOperateView() {
        // Turns false once finish() has been called, so later view updates can be skipped.
        return !isFinishing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null when initDataUponLoadXML rejected the ID.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    public void dismissDialog() {
        // Does nothing when no dialog is showing; clearing the field lets showDialog create a
        // fresh one.
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.dismiss();
            submitDialog = null;
        }
    }

    @Override
    public void loadError() {
        RemindUtils.instance.showMessage(this, R.string.live_common_loading_fail);
    }

    /**
     * Withdrawal succeeded, but the progress dialog stays up until onGetOrgConfig dismisses it
     * after the config request.
     */
    @Override
    public void abandonSuccess() {
        //获取机构限制
        presenter.getOrgConfig();
    }

    @Override
    public void abandonError() {
        dismissDialog();
        RemindUtils.instance.showMessage(this, R.string.ndl_apply_form_submit_fail);
    }

    @Override
    public void onGetOrgConfig(final OrgConfigResp config) {
        dismissDialog();
        // finish() runs before any branch, so this screen closes on every outcome, including the
        // null and zero-limit cases.
        finish();
        if (config == null) {
            RemindUtils.instance.showMessage(ApplyFormDetailActivity.this, R.string.ndl_apply_form_request_fail);
            return;
        }
        // A live_limit of 0 ends the flow with a message instead of opening the submit screen.
        if  (config.getLive_limit() == 0) {
            RemindUtils.instance.showMessage(ApplyFormDetailActivity.this, R.string.ndl_apply_form_no_live_solttime);
            return;
        }
        //跳转到修改
        SubmitApplyFormActivity.startThisActivity(this, currentApplyForm, config);
    }

    @Override
    public void setPageData(ApplyForm form, long today,OrgConfigResp config) {

        // Stored before the null check, so a null form clears the previous one and leaves the page
        // untouched.
        currentApplyForm = form;
        if (form == null) {
            return;
        }
        // replace swaps out any earlier body fragment; commitAllowingStateLoss lets the commit run
        // even after state was saved, though it may then be lost on restore.
        fromBodyFragment= ApplyFromDetailBodyFragment.newInstance(form,config);
        getSupportFragmentManager().beginTransaction()
                                   .replace(R.id.fl_container, fromBodyFragment, "TAG_FRAGMENT")
                                   .commitAllowingStateLoss();

        // States are tested in the order pass, refuse, abandon, out of date against today, then
        // pending; the first match wins, so a form reporting both out-of-date and pending shows as
        // out of date.
        if (form.isPassState()) {
            actionBottomLayout.setVisibility(View.VISIBLE);
            tvStatus.setTextColor(getResources().getColor(R.color.color4));
            tvStatus.setText(R.string.ndl_apply_state_pass);

        }  else if  (form.isRefuseState()) {
            actionBottomLayout.setVisibility(View.VISIBLE);
            tvStatus.setTextColor(getResources().getColor(R.color.color4));
            tvStatus.setText(R.string.ndl_apply_state_refuse);
        } else if (form.isAbandonState()) {
            actionBottomLayout.setVisibility(View.VISIBLE);
            tvStatus.setTextColor(getResources().getColor(R.color.color4));
            tvStatus.setText(R.string.ndl_apply_state_abandon);

        } else if  (form.isOutOfDateState(today)) {
            actionBottomLayout.setVisibility(View.VISIBLE);
            tvStatus.setTextColor(getResources().getColor(R.color.color4));
            tvStatus.setText(R.string.ndl_apply_state_out_of_date);
        }  else if  (form.isWattingState() ) {
            // Withdrawal is offered only when the current user's ID, as a string, equals
            // proposer_id; for anyone else the bottom bar is left as it was.
            if (String.valueOf(UCManager.getInstance().getCurrentUser().getUserId()).equals(form.getProposer_id())) {
                actionBottomLayout.setVisibility(View.VISIBLE);
                tvStatus.setTextColor(getResources().getColor(R.color.color3));
                tvStatus.setText(R.string.ndl_apply_do_abandon);
                // The status text itself acts as the withdraw button.
                tvStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog goes up before the request; abandonError or onGetOrgConfig
                        // later dismisses it.
                        showDialog(ApplyFormDetailActivity.this);
                        presenter.abandon();
                    }
                });
            }
        }
    }


    /**
     * A dialog that is still showing is dismissed before a new one replaces it in the field.
     */
    public void showDialog(Context context) {
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.dismiss();
            submitDialog = null;
        }
        submitDialog = new ProgressDialog(context);
        //点击空白处或者按下返回键时无效
        submitDialog.setCancelable(false);
        submitDialog.setTitle(R.string.ndl_apply_form_dialog_submitting);
        submitDialog.show();
    }
}
