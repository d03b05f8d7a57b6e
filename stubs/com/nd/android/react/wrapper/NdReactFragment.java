// Stand-in for the React Native wrapper's page fragment (React Native is a host program, not in
// this build): it keeps the page's component id, address and bundle key from its arguments; no
// React bundle is run.
package com.nd.android.react.wrapper;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class NdReactFragment extends Fragment {
    protected String mComponentId;
    protected String mProtocolUrl;
    protected String mBundleFileKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mComponentId = arguments.getString("component_id");
            mProtocolUrl = arguments.getString("protocol_url");
            mBundleFileKey = arguments.getString("bundle_name");
        }
    }

    public void reload(String url, boolean force) {
        mBundleFileKey = url;
    }
}
