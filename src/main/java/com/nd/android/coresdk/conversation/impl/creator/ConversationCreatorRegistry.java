package com.nd.android.coresdk.conversation.impl.creator;

import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.conversation.interfaces.ConversationCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

import core.sdk.im.contact.type.spec.ContactTypeSpec;

/**
 * The conversation creators, by entity group (P2P's is the core's own); a group without one gets the
 * core's plain conversation. The contact type specs (services of ContactTypeSpec) tell which kind of
 * contact an id is.
 */
public class ConversationCreatorRegistry implements SingleInstantiatable {
    private final Map<Integer, ConversationCreator> mCreators = new ConcurrentHashMap<>();
    private final List<ContactTypeSpec> mSpecs = new ArrayList<>();

    public ConversationCreatorRegistry() {
        P2PConversationCreator p2p = new P2PConversationCreator();
        register(p2p.getConversationType(), p2p);
        for (ContactTypeSpec spec : ServiceLoader.load(ContactTypeSpec.class)) {
            mSpecs.add(spec);
        }
        // the highest priority first
        Collections.sort(mSpecs);
    }

    public void register(int entityGroup, ConversationCreator creator) {
        mCreators.put(entityGroup, creator);
    }

    public ConversationCreator getCreator(int entityGroup) {
        return mCreators.get(entityGroup);
    }

    /**
     * The spec of the contact kind the id is of (the first by priority that takes it), or null.
     */
    public ContactTypeSpec getSpec(String id) {
        for (ContactTypeSpec spec : mSpecs) {
            if (spec.isValid(id)) {
                return spec;
            }
        }
        return null;
    }
}
