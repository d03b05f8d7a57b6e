/*
 * Adds nothing to the Umeng ShareCallbackActivity; all behavior is inherited.
 */
package com.obviren.university.app.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {
}
