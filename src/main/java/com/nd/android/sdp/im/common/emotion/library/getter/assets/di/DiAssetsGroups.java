package com.nd.android.sdp.im.common.emotion.library.getter.assets.di;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The system emotion groups given by the IM config (bundled with the app or downloaded).
 */
public class DiAssetsGroups implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Group> data = new ArrayList<>();

    public List<Group> getData() {
        return data;
    }
}
