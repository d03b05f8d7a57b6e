/*
 * Holds one image that is either uploaded, with a dentry id, or local, with only a file path.
 * getDisplayPath returns a download URL from CsManager for an uploaded image and a local display
 * path from SmartLiveManager otherwise.
 */
package com.nd.smartcan.live.ui.widget.uploadbar;

import android.text.TextUtils;

import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.live.SmartLiveManager;

public class ImageEntity {
    private String dentryId = null;
    private String filePath;

    public ImageEntity() {
    }

    public ImageEntity(String dentryId, String filePath) {
        this.dentryId = dentryId;
        this.filePath = filePath;
    }

    public String getDentryId() {
        return dentryId;
    }

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    public String getDisplayPath() {
        if (!TextUtils.isEmpty(dentryId)) {
            return CsManager.getDownCsUrlByRangeDen(dentryId);
        }

        return SmartLiveManager.instance.getLocalDisplayPath(filePath);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * An image counts as local whenever it has no dentry id, whether or not it has a file path.
     */
    public boolean isLocal() {
        return TextUtils.isEmpty(dentryId);
    }

    /**
     * Both fields must be set, so a purely local image is never valid.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(dentryId) || TextUtils.isEmpty(filePath)) {
            return false;
        }
        return true;
    }
}
