/*
 * Read-only apply-form body. Editing and adding images are turned off, and the audit section opens
 * only when the form already carries an audit id. The remind-list and watch-permission choices
 * open list activities, using the act, remindUsers and orgList fields inherited from the base
 * class.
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
public class ApplyFromDetailBodyFragment extends BaseApplyFromBodyFragment {


    /**
     * Stores the form and the org config as Serializable arguments. isAuditOpen reads the form
     * back under the same key. It calls getArguments() directly, so the fragment needs arguments
     * set this way.
     */
    public static BaseApplyFromBodyFragment newInstance(ApplyForm applyForm, OrgConfigResp orgConfigResp) {
        BaseApplyFromBodyFragment fragment = new ApplyFromDetailBodyFragment();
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

    @Override
    public boolean isAuditOpen() {
        // Returns true only when the form, its review and a non-empty audit_id are all present.
        // For example, a review whose audit_id is empty gives false.
        if (getArguments().containsKey("BUNDLE_FROM_KEY")) {
            ApplyForm mApplyForm = (ApplyForm) getArguments().getSerializable("BUNDLE_FROM_KEY");
            if (mApplyForm != null && mApplyForm.getReview() != null && !TextUtils.isEmpty(mApplyForm.getReview().getAudit_id())) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void selectRemindList() {
        // Opens the remind-person list with the remindUsers currently held by the base fragment.
        RemindPersonListActivity.startThisActivity(act, remindUsers);
    }

    @Override
    protected void selectWatchPermission() {
        // Opens the watch-permission list with the current orgList.
        WatchPermissionListActivity.startThisActivity(act, orgList);
    }


}
