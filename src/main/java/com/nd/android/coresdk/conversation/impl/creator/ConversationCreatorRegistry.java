package com.nd.android.coresdk.conversation.impl.creator;

import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.conversation.interfaces.ConversationCreator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The conversation creators, by entity group; a group without one gets the core's plain
 * conversation.
 */
public class ConversationCreatorRegistry implements SingleInstantiatable {
    private final Map<Integer, ConversationCreator> mCreators = new ConcurrentHashMap<>();

    public void register(int entityGroup, ConversationCreator creator) {
        mCreators.put(entityGroup, creator);
    }

    public ConversationCreator getCreator(int entityGroup) {
        return mCreators.get(entityGroup);
    }
}
