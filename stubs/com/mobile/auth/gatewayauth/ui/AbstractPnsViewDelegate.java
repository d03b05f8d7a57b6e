// Stand-in for the Aliyun phone number authentication SDK (vendor, not served): sets up the app's
// own views on the sign-in page once they are inflated.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    /** Called by the page with the inflated layout. */
    public void setRootView(View rootView) {
        this.rootView = rootView;
        onViewCreated(rootView);
    }

    public View findViewById(int id) {
        return rootView != null ? rootView.findViewById(id) : null;
    }
}
