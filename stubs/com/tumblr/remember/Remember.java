// Stand-in for com.tumblr:remember (not served): a key-value store kept in the app's shared
// preferences of the given name. The callers only initialise it.
package com.tumblr.remember;

import android.content.Context;
import android.content.SharedPreferences;

public final class Remember {

    private static SharedPreferences sPreferences;

    private Remember() {
    }

    public static synchronized void init(Context context, String sharedPrefsName) {
        if (context == null || sharedPrefsName == null) {
            throw new RuntimeException("Remember needs a context and a preference name");
        }
        sPreferences = context.getApplicationContext().getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
    }
}
