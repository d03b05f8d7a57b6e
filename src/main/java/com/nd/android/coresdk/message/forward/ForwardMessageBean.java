/*
 * Holds the fields of one forwarded message as a serializable value mapped to JSON by Jackson.
 * Each field is bound to a snake_case JSON key, and unknown keys are ignored when reading. String
 * fields start empty and long fields start at zero, so a key missing from the payload leaves a
 * non-null default. equals and hashCode both use all six fields, so beans with the same values
 * match in sets and as map keys.
 */
package com.nd.android.coresdk.message.forward;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Payloads that carry extra keys still deserialize instead of failing on the unknown properties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForwardMessageBean implements Serializable {

    @JsonProperty("sender")
    private String sender = "";
    @JsonProperty("msg_id")
    private long msgId = 0L;
    @JsonProperty("conv_id")
    private String conversationId = "";
    @JsonProperty("time")
    private long time = 0L;
    @JsonProperty("content")
    private String content = "";
    @JsonProperty("custom_type")
    private String customType = "";

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (this == o) {
            return true;
        }

        // The instanceof test accepts subclass instances, which are then compared by the same six
        // fields.
        if (!(o instanceof ForwardMessageBean)) {
            return false;
        }

        ForwardMessageBean bean = (ForwardMessageBean) o;
        if (msgId != bean.msgId) {
            return false;
        }

        if (time != bean.time) {
            return false;
        }

        // The comparison is null-safe: a null field matches only another null, and null does not
        // equal an empty string, since setters may store null over the empty default.
        if (sender != null ? !sender.equals(bean.sender) : bean.sender != null) {
            return false;
        }

        if (conversationId != null ? !conversationId.equals(bean.conversationId) : bean.conversationId != null) {
            return false;
        }

        if (content != null ? !content.equals(bean.content) : bean.content != null) {
            return false;
        }

        return customType != null ? customType.equals(bean.customType) : bean.customType == null;

    }

    public String getContent() {
        return content;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getCustomType() {
        return customType;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal beans always give equal hash
        // codes.
        int result = sender != null ? sender.hashCode() : 0;
        // Folds the 64-bit id into an int by XORing its high and low halves; for example, msgId of
        // 1L << 32 contributes 1.
        result = 31 * result + (int) (msgId ^ (msgId >>> 32));
        result = 31 * result + (conversationId != null ? conversationId.hashCode() : 0);
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (customType != null ? customType.hashCode() : 0);
        return result;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
