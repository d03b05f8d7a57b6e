/*
 * Fills in the apply-form body for a new submission: audit is off, images can be added and the
 * form can be edited. newInstance stores the form and the org config as Serializable arguments
 * under fixed keys. The two pickers turn the chosen ids into a comma-joined string and start a
 * SmartLiveManager query, with a callback that supplies the host activity and a request code.
 */
package com.nd.smartcan.live.ui.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.ApplyForm;
import com.nd.smartcan.live.bean.response.OrgConfigResp;

import java.util.ArrayList;

/****************************************************
 * ************************************************
 * 申请表单Fragment
 * ************************************************
 ***************************************************/

public class SubmitApplyFromBodyFragment extends BaseApplyFromBodyFragment {

    public static BaseApplyFromBodyFragment newInstance(ApplyForm coApplyInfo, OrgConfigResp orgConfigResp) {
        SubmitApplyFromBodyFragment fragment = new SubmitApplyFromBodyFragment();
        Bundle bundle = new Bundle();
        // Both objects must be Serializable to be stored in the Bundle under these keys.
        bundle.putSerializable("BUNDLE_FROM_KEY", coApplyInfo);
        bundle.putSerializable("BUNDLE_ORG_CONFIG_KEY", orgConfigResp);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void selectRemindList() {
        // Builds the ids with a trailing comma, so ["a","b"] gives "a,b,", and a null or empty
        // remindUsers gives "".
        StringBuffer ids = new StringBuffer();
        if (remindUsers != null && remindUsers.size() != 0) {
            for (String temp : remindUsers) {
                ids.append(temp);
                ids.append(",");
            }
        }
        SmartLiveManager.instance.queryUsers(getResources().getString(R.string.ndl_apply_form_remind_person), "", String.valueOf(1000), "0",
                ids.toString(), new ICallBackListener() {
                    @Override
                    public Activity getActivityContext() {
                        return act;
                    }

                    @Override
                    public int getRequestCode() {
                        // 1800 marks the result of the remind-person picker, which comes back to
                        // act.
                        return 1800;
                    }
                });
    }

    @Override
    protected void selectWatchPermission() {
        // Uses the same comma joining as the remind picker, but over orgList.
        StringBuffer ids = new StringBuffer();
        if (orgList != null && orgList.size() != 0) {
            for (String temp : orgList) {
                ids.append(temp);
                ids.append(",");
            }
        }
        SmartLiveManager.instance.queryOrgs(getResources().getString(R.string.ndl_apply_form_watch_permission_org),
                ids.toString(), String.valueOf(40), new ICallBackListener() {
                    @Override
                    public Activity getActivityContext() {
                        return act;
                    }

                    @Override
                    public int getRequestCode() {
                        // 1804 marks the result of the watch-permission org picker, so its result
                        // can be told apart from the 1800 picker.
                        return 1804;
                    }
                });
    }

    /**
     * Together with the two flags below, this fixes how the base form behaves for this variant.
     */
    @Override
    public boolean isAuditOpen() {
        return false;
    }

    @Override
    public boolean isImageAddable() {
        return true;
    }

    @Override
    public boolean isApplyEditable() {
        return true;
    }


}
