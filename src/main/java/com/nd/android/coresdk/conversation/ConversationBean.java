package com.nd.android.coresdk.conversation;

/**
 * What is kept of a conversation: its id, the chatter (the contact's or group's uri) and entity
 * group, its type, name, fold state, latest time and how far it is read.
 */
public class ConversationBean {
    private String conversationId;
    private String chatterURI;
    private int entityGroupValue;
    private int conversationType;
    private String name;
    private String fold;
    private long latestTime;
    private long lastReadMsgId;

    public ConversationBean() {
    }

    public ConversationBean(String conversationId, String chatterURI, int entityGroupValue) {
        this.conversationId = conversationId;
        this.chatterURI = chatterURI;
        this.entityGroupValue = entityGroupValue;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getChatterURI() {
        return chatterURI;
    }

    public void setChatterURI(String chatterURI) {
        this.chatterURI = chatterURI;
    }

    /** The id of the contact or group the conversation is with (its chatter uri). */
    public String getTargetId() {
        return chatterURI;
    }

    public int getEntityGroupValue() {
        return entityGroupValue;
    }

    public void setEntityGroupValue(int entityGroupValue) {
        this.entityGroupValue = entityGroupValue;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFold() {
        return fold;
    }

    public void setFold(String fold) {
        this.fold = fold;
    }

    public long getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(long latestTime) {
        this.latestTime = latestTime;
    }

    public long getLastReadMsgId() {
        return lastReadMsgId;
    }

    public void setLastReadMsgId(long lastReadMsgId) {
        this.lastReadMsgId = lastReadMsgId;
    }
}
