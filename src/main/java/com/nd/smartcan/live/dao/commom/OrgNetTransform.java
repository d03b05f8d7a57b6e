/*
 * Tags requests with the current organisation ID, but only while SmartLiveConfig reports
 * organisation quarantine as enabled; otherwise the URL passes through unchanged and getObjectId
 * returns an empty string.
 */
package com.nd.smartcan.live.dao.commom;

import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.SmartLiveManager;

public class OrgNetTransform {


    public static String transformUrl(String url){

        if(SmartLiveConfig.issSmartLiveSupportOrgQuarantine()){
            // A URL that already has a query gets "&org_id=N", so "a?x=1" becomes
            // "a?x=1&org_id=N"; otherwise "?org_id=N" starts the query.
            if(url.contains("?")){
                url += "&org_id=" + SmartLiveManager.instance.getOrgID();
            }else {
                url += "?org_id=" + SmartLiveManager.instance.getOrgID();
            }

        }
        return url;
    }

    public static String getObjectId(){
        String orgId = "";
        if(SmartLiveConfig.issSmartLiveSupportOrgQuarantine()){
            orgId = String.valueOf(SmartLiveManager.instance.getOrgID());
        }
        return orgId;
    }
}
