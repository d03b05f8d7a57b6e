/*
 * Read-only apply-form body for the audit flow. Editing and adding images are turned off. The
 * audit section opens when the form is marked audited or already carries an audit id. The
 * remind-list and watch-permission choices open list activities with fields inherited from the
 * base class.
 */
package com.nd.smartcan.live.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.nd.smartcan.live.bean.ApplyForm;
import com.nd.smartcan.live.bean.response.OrgConfigResp;
import com.nd.smartcan.live.ui.activity.RemindPersonListActivity;
import com.nd.smartcan.live.ui.activity.WatchPermissionListActivity;

/**
 * 申请表单界面
 */
public class AuditApplyFromBodyFragment extends BaseApplyFromBodyFragment {


    /**
     * Puts the form and org config into the arguments. isAuditOpen depends on them, because it
     * calls getArguments() without a null check.
     */
    public static BaseApplyFromBodyFragment newInstance(ApplyForm applyForm, OrgConfigResp orgConfigResp) {
        BaseApplyFromBodyFragment fragment = new AuditApplyFromBodyFragment();
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_FROM_KEY", applyForm);
        args.putSerializable("BUNDLE_ORG_CONFIG_KEY", orgConfigResp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isApplyEditable() {
        return false;
    }

    @Override
    public boolean isImageAddable() {
        return false;
    }

    /**
     * 审核是否需要审核
     *
     * @return 已审核或有审核编号时为 true
     */
    @Override
    public boolean isAuditOpen() {
        // There are two routes to true: isAduited() alone is enough; otherwise the form needs a
        // review with a non-empty audit_id. A form that is not audited and has no review gives
        // false, as does a missing or null form.
        if (getArguments().containsKey("BUNDLE_FROM_KEY")) {
            ApplyForm mApplyForm = (ApplyForm) getArguments().getSerializable("BUNDLE_FROM_KEY");
            if (mApplyForm != null) {
                if (mApplyForm.isAduited()) {
                    return true;
                } else if (mApplyForm.getReview() != null && !TextUtils.isEmpty(mApplyForm.getReview().getAudit_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void selectRemindList() {
        // Opens the remind-person list with the inherited remindUsers.
        RemindPersonListActivity.startThisActivity(act, remindUsers);
    }

    @Override
    protected void selectWatchPermission() {
        // Opens the watch-permission list with the inherited orgList.
        WatchPermissionListActivity.startThisActivity(act, orgList);
    }


}
