// Stand-in for com.tumblr:remember (not served): app-wide preferences in the named shared
// preferences file, opened by init().
package com.tumblr.remember;

import android.content.Context;
import android.content.SharedPreferences;

public final class Remember {
    private static SharedPreferences preferences;

    private Remember() {
    }

    public static synchronized void init(Context context, String sharedPrefsName) {
        preferences = context.getApplicationContext().getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
    }
}
