/*
 * Adjusts the height of the toolbar divider in a fragment's view to a dimension read from the
 * current skin's resources, once the view has been created. It does nothing unless the host
 * activity is a CommonBaseCompatActivity with a Skin and the view contains the divider. Any
 * exception during the lookup is caught and dropped, so an error here does not propagate out of
 * onViewCreated.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.skin.Skin;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.CommonBaseFragment;
import com.nd.sdp.android.common.res.common_sl.R;

/**
 * Fragment 换肤分割线兼容处理类
 */
public class FragmentDividerApplyLifeCycle extends FragmentLifeCycleAdapter {

    @Override
    public void onViewCreated(CommonBaseFragment fragment, View view, @Nullable Bundle savedInstanceState) {
        try {
            FragmentActivity activity = fragment.getActivity();
            if (!(activity instanceof CommonBaseCompatActivity)) {
                return;
            }
            Skin skin = Skin.getSkin(activity);
            if (skin == null) {
                return;
            }
            View divider = view.findViewById(R.id.toolbar_divider);
            if (divider == null) {
                return;
            }
            ViewGroup.LayoutParams params = divider.getLayoutParams();
            Resources resources = skin.getSkinResources();
            int height = resources.getDimensionPixelSize(R.dimen.common_toolbar_divider_height);
            // When the divider has no layout params yet, a MATCH_PARENT-wide params object with
            // the skinned height is built. Otherwise the height is written into the existing
            // params object.
            params = params == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height) : params;
            params.height = height;
        } catch (Exception ignore) {
        }
    }
}
