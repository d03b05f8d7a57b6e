// Stand-in for the Umeng share SDK (not served): the activity a platform client calls back into.
// No share is ever handed to a client here, so there is no result to take: it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class ShareCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
