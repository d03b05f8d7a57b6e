/*
 * Answers the player screen's chat fragment request directly, without any network call.
 */
package com.nd.smartcan.live.ui.presenter;

import android.os.Bundle;

public class SmartLivePlayerMainPresenter implements SmartLivePlayerMainContract.Presenter
{
    private String TAG = SmartLivePlayerMainPresenter.class.getSimpleName();
    private SmartLivePlayerMainContract.View callback;

    public SmartLivePlayerMainPresenter(SmartLivePlayerMainContract.View callback)
    {
        this.callback = callback;
    }

    @Override
    public void destroy()
    {

    }


    @Override
    public void rbacChatFragment(Bundle bundle)
    {
        if (callback != null)
        {
            // The bundle is passed through as given, with isRbac and isLoading always true.
            callback.onCreateChatFragment(bundle, true, true);
        }
    }
}
