// The smiley mall manager: the mall's smiley infos and the user's collected smileys. No mall is
// reachable here, so it knows no smiley ("{}") and the user has collected none.
package com.nd.module_emotion.smiley.sdk.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SmileyManager {
    private static final SmileyManager INSTANCE = new SmileyManager();

    private final CollectionManager mCollectionManager = new CollectionManager();

    public static SmileyManager getInstance() {
        return INSTANCE;
    }

    /**
     * The smiley's info as JSON ("smiley": image url, "thumbnail": thumbnail url); "{}" when unknown.
     */
    public String getSmileyInfo(Context context, String groupId, String smileyId, long uid, String env) {
        return "{}";
    }

    public CollectionManager getCollectionManager() {
        return mCollectionManager;
    }

    public static class CollectionManager {
        /**
         * The user's collected smileys, each as "[groupId:smileyId]".
         */
        public List<String> getCollectionEmotions(Context context, long uid, String env) {
            return new ArrayList<String>();
        }
    }
}
