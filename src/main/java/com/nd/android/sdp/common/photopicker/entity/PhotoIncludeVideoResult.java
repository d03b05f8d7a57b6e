/*
 * Pairs the list of picked items, which may mix Photo with other IPickerData types, with the
 * original flag. Both fields are set only in the constructor, but the list is the caller's object
 * and can still change.
 */
package com.nd.android.sdp.common.photopicker.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The picked images and videos and whether they are sent as originals.
 */
public class PhotoIncludeVideoResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ArrayList<IPickerData> pickerDataList;
    private final boolean original;

    public PhotoIncludeVideoResult(ArrayList<IPickerData> pickerDataList, boolean original) {
        this.pickerDataList = pickerDataList;
        this.original = original;
    }

    public ArrayList<IPickerData> getPickerDataList() {
        return pickerDataList;
    }

    public boolean isOriginal() {
        return original;
    }
}
