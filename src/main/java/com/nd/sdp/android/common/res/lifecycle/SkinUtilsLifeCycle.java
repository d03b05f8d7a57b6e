/*
 * Installs a NativeResource built on the application context as the CommonSkinUtils resource
 * manager when an activity is created and no manager is set yet. An existing manager, such as a
 * SkinLoaderResource put there by SkinLifeCycle, is left in place.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.os.Bundle;
import androidx.annotation.Keep;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

/**
 * 组件初始化时，提供换肤必须的 IResource 实现
 */
@Keep
@Deprecated
public class SkinUtilsLifeCycle extends ActivityLifeCycleAdapter {
    @Override
    public void onActivityCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState) {
        if (CommonSkinUtils.getSkinManager() == null) {
            CommonSkinUtils.setSkinManager(new CommonSkinUtils.NativeResource(activity.getApplicationContext()));
        }
    }
}
