package com.nd.sdp.android.common.res.param;

/**
 * An activity that carries named parameters for its pages.
 */
public interface IParamActivity {

    <T> T getParam(String paramKey, T defaultValue);
}
