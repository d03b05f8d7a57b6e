// Stand-in for the React Native wrapper's page activity (React Native is a host program, not in
// this build): it keeps the page's component id, address and bundle key from its intent; no
// React bundle is run.
package com.nd.android.react.wrapper;

import android.app.Activity;
import android.os.Bundle;

public class NdReactActivity extends Activity {
    protected String mComponentId;
    protected String mProtocolUrl;
    protected String mBundleFileKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mComponentId = getIntent().getStringExtra("component_id");
        mProtocolUrl = getIntent().getStringExtra("protocol_url");
    }

    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    public void reload(String url, boolean force) {
        mBundleFileKey = url;
    }
}
