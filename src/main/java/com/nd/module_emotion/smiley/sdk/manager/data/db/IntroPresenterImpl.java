// The smiley mall manager's store of the emotion packages a user installed. No mall is reachable
// here, so no user has installed a package.
package com.nd.module_emotion.smiley.sdk.manager.data.db;

import android.content.Context;

public class IntroPresenterImpl {

    public static long getCreateTimeByGroupId(Context context, String uid, String env, String groupId) {
        return 0;
    }

    public static int getOrderByGroupId(Context context, String uid, String env, String groupId) {
        return 0;
    }

    /**
     * The installed package ids; null when none.
     */
    public static String getEmotionFolders(Context context, String uid, String env) {
        return null;
    }

    public static String[] getEmotionPkgs(Context context, String uid, String env) {
        return new String[0];
    }
}
