/*
 * Holds one history message's server id, sender, raw content and time, set through setters and
 * read back unchanged.
 */
package com.nd.android.coresdk.message.network.history;

/**
 * One message of a history answer of the IM server.
 */
public class MessageData {
    private long msg_id;
    private String sender;
    private String content;
    private long time;

    public long getMsgId() {
        return msg_id;
    }

    /**
     * The setter name keeps the msg_id spelling of the field, while the getter is getMsgId.
     */
    public void setMsg_id(long msgId) {
        this.msg_id = msgId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /** the message as sent ("Content-Type:...") */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
