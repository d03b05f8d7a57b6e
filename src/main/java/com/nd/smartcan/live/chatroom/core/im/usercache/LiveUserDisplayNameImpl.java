/*
 * Picks a display name for a user: the nickname first, then the organisation real-name entry
 * chosen by the app language, and finally the uid as text.
 */
package com.nd.smartcan.live.chatroom.core.im.usercache;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.Map;

public class LiveUserDisplayNameImpl implements ILiveContactDisplayName<User> {

    private String getUserDisplayName(User user) {
        if(user == null){
            return null;
        }
        String displayName = user.getNickName();
        if (TextUtils.isEmpty(displayName)) {
            // Apps whose language starts with "zh" read real_name, and any other language reads
            // real_name_full. Example: "en-US" selects real_name_full.
            Map<String, Object> orgExInfo = user.getOrgExInfo();
            String lang = ClientResourceUtils.getAppMafAcceptLanguage();
            String bz = "real_name";
            if (!lang.startsWith("zh")) {
                bz = "real_name_full";
            }
            if(orgExInfo!=null){
                if(orgExInfo.containsKey(bz)){
                    displayName = String.valueOf(orgExInfo.get(bz));
                }
            }
            // The uid fallback covers a missing map, a missing key or an empty entry.
            if (TextUtils.isEmpty(displayName)) {
                displayName = String.valueOf(user.getUid());
            }
        }
        return displayName;
    }

    @Override
    public CharSequence getDisplayName(User contact) {
        if(contact == null){
            return null;
        }
        return getUserDisplayName(contact);
    }

}
