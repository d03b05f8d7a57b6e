// Stand-in for the Aliyun phone number authentication SDK (vendor, not served): a tap on the
// sign-in page (code, context, JSON details).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
