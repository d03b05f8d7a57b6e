/*
 * Base for the module's fragments. It keeps the host Activity in act once attached, and calls
 * initData in onCreate after the superclass's onCreate. Subclasses override initData to load state
 * before any view is built. act stays null until onAttach runs.
 */
package com.nd.smartcan.live.chatroom.core.base;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.common.res.CommonBaseFragment;

public abstract class BaseFragment extends CommonBaseFragment {
    protected Activity act;

    /**
     * Unless hashCode is overridden, each instance gets its own name, even among fragments of one
     * class.
     */
    public String getFragmentName(){
        return String.valueOf(this.hashCode());
    }

    public int getFragmentNameRes(){
        return 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.act=activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, parent, savedInstanceState);
    }

    /**
     * 初始化数据
     * @param savedInstanceState
     */
    public void initData(Bundle savedInstanceState){}
}
