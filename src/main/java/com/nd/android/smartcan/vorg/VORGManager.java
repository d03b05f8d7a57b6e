package com.nd.android.smartcan.vorg;

import android.text.TextUtils;

import com.nd.sdp.uc.nduc.util.PreferencesConfig;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The virtual organisation the app's accounts belong to: its name is the one kept in the UC
 * preferences (empty when the app is in none); its id is asked of the UC server (UCVORGBaseUrl)
 * once per name.
 */
public final class VORGManager {
    private static final VORGManager INSTANCE = new VORGManager();

    private String mIdName;
    private long mId;

    private VORGManager() {
    }

    public static VORGManager getInstance() {
        return INSTANCE;
    }

    public String getVORGName() {
        return PreferencesConfig.getInstance(AppContextUtils.getContext()).getVOrgName();
    }

    /**
     * @throws DaoException when the app is in no virtual organisation or the server can't tell its id
     */
    public synchronized long getVOrganizationId() throws DaoException {
        String name = getVORGName();
        if (TextUtils.isEmpty(name)) {
            throw new DaoException(-1, "no virtual organization");
        }
        if (!name.equals(mIdName)) {
            ClientResource resource = new ClientResource("${UCVORGBaseUrl}virtual_organizations/actions/query?name=${vorg_name}");
            resource.bindArgument("vorg_name", name);
            try {
                mId = new JSONObject(resource.get()).getLong("vorg_id");
                mIdName = name;
            } catch (ResourceException e) {
                throw new DaoException(e);
            } catch (JSONException e) {
                throw new DaoException(e);
            }
        }
        return mId;
    }

    /**
     * The logged-in user, 0 when no one is.
     */
    public long getCurrentUid() {
        return UCManager.getInstance().getCurrentUserId();
    }
}
