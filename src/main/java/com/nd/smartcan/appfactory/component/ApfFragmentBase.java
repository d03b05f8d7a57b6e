/*
 * Skinned fragment base whose view is inflated from a layout id that each subclass supplies. It
 * falls back to the parent fragment's view when no layout is given.
 */
package com.nd.smartcan.appfactory.component;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.skin.Skin;
import com.nd.android.skin.base.BaseFragment;
import com.nd.android.skin.base.SkinActivityImpl;

/**
 * Fragment 基类
 */
public abstract class ApfFragmentBase extends BaseFragment {

    /**
     * Sentinel that onProvideLayoutResId returns to ask for the parent view instead of an inflated
     * layout.
     */
    protected int NULL_RES_ID = -1;//表示未提供布局资源


    @Override
    public Skin getActivitySkin() {
        // Returns null when the host activity is not a SkinActivityImpl, which includes a fragment
        // with no activity.
        if( getActivity() instanceof SkinActivityImpl) {
            return ((SkinActivityImpl) getActivity()).getSkin();
        }
        return null;
    }


    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutResId = onProvideLayoutResId();

        View view = null;
        // Uses the activity's inflater with attachToRoot false, so the container only supplies
        // layout params.
        if( layoutResId != NULL_RES_ID)
            view = getActivity().getLayoutInflater().inflate(layoutResId, container, false);
        if( view == null){
            view =  super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    /**
     * 返回fragment的布局layout编号，返回NULL_RES_ID时使用父类的视图
     * @return 布局资源id
     */
    public abstract int onProvideLayoutResId();

}
