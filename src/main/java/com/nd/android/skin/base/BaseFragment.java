/*
 * Fragment base that returns the Skin of its host activity when that activity implements
 * SkinActivityImpl, or null otherwise, and inflates views with the activity's LayoutInflater
 * rather than its own.
 */
package com.nd.android.skin.base;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;

import com.nd.android.skin.Skin;

/**
 * @deprecated 不建议使用
 */
@Deprecated
public class BaseFragment extends Fragment {

    /**
     * 获取关联Activity的皮肤管理器
     */
    public Skin getActivitySkin(){
        if ((getActivity() instanceof SkinActivityImpl)) return ((SkinActivityImpl) getActivity()).getSkin();
        else return null;
    }

    /**
     * 返回Activity的LayoutInflater
     */
    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        super.getLayoutInflater(savedInstanceState);
        return getActivity().getLayoutInflater();
    }
}
