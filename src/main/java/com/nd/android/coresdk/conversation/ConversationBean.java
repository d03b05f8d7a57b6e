package com.nd.android.coresdk.conversation;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;

/**
 * What the core keeps of a conversation: its id, the contact (chatter) it is with, the entity
 * group it belongs to, its custom name, its folder, the time of its latest activity and how far it
 * is read. A row of the conversation table, whose unread count and latest message id (the core
 * works both out from its messages) a repair resets.
 */
@Table(name = "conversation")
public class ConversationBean {
    @Id
    @NoAutoIncrement
    @NotNull
    @Column(column = "local_conversationId")
    private String conversationId;
    private String chatterURI;
    private int entityGroupType;
    private int entityGroupValue;
    private String name;
    private String fold = "";
    @Column(column = "time")
    private long latestTime;
    @Column(column = "read_cursor")
    private long lastReadMsgId;
    @Column(column = "unreadcount")
    private int unreadCount;
    @Column(column = "lastMsgId")
    private String lastMsgId = "";

    public ConversationBean(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getChatterURI() {
        return chatterURI;
    }

    public void setChatterURI(String chatterURI) {
        this.chatterURI = chatterURI;
    }

    /**
     * The EntityGroupType value (P2P, group, chat room, ...).
     */
    public int getEntityGroupType() {
        return entityGroupType;
    }

    public void setEntityGroupType(int entityGroupType) {
        this.entityGroupType = entityGroupType;
    }

    /**
     * The MessageEntity value of the chatter, 0 until it is worked out.
     */
    public int getEntityGroupValue() {
        return entityGroupValue;
    }

    public void setEntityGroupValue(int entityGroupValue) {
        this.entityGroupValue = entityGroupValue;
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

    /** The id of the contact or group the conversation is with (its chatter uri). */
    public String getTargetId() {
        return chatterURI;
    }

    /** How far the conversation is read (a message id). */
    public long getLastReadMsgId() {
        return lastReadMsgId;
    }

    public void setLastReadMsgId(long lastReadMsgId) {
        this.lastReadMsgId = lastReadMsgId;
    }
}
