/*
 * Adds two runtime-only values to the bean, both excluded from JSON: a cached ChatMessage and an
 * upload-success flag that starts as true. The copy constructor takes the six fields from any
 * bean. getMessage builds the ChatMessage from those fields on its first call unless setMessage
 * has already supplied one. Equality and hashing ignore both extra values.
 */
package com.nd.android.coresdk.message.forward;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nd.android.coresdk.message.factory.MessageFactory;
import com.nd.android.coresdk.message.interfaces.ChatMessage;

import java.io.Serializable;

public class ForwardMessageItem extends ForwardMessageBean implements Serializable {
    @JsonIgnore
    private ChatMessage mMessage = null;
    @JsonIgnore
    private boolean mIsUploadSuccess = true;

    public ForwardMessageItem() {
        // do nothing
    }

    /**
     * Copies only the six bean fields through the setters; the cached message and the flag keep
     * their defaults.
     */
    @JsonIgnore
    public ForwardMessageItem(@NonNull ForwardMessageBean msg) {
        this.setContent(msg.getContent());
        this.setTime(msg.getTime());
        this.setMsgId(msg.getMsgId());
        this.setCustomType(msg.getCustomType());
        this.setConversationId(msg.getConversationId());
        this.setSender(msg.getSender());
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (this == o) {
            return true;
        }

        // Plain beans are rejected here; two items are then compared by the inherited fields.
        if (!(o instanceof ForwardMessageItem)) {
            return false;
        }

        return super.equals(o);
    }

    @JsonIgnore
    public ChatMessage getMessage() {
        // The message is built only when none is cached and the custom type is empty. Otherwise
        // the cached value is returned, which is null when a custom type is set and no message was
        // supplied.
        if (mMessage == null && TextUtils.isEmpty(getCustomType())) {
            // build the message lazily from the forwarded fields
            mMessage = MessageFactory.createMessage(getContent(), getSender(), getMsgId(),
                    getTime(), 0L, getConversationId(), true, 0);
        }
        return mMessage;
    }

    @Override
    public int hashCode() {
        // Delegates so the hash stays consistent with equals over the inherited fields.
        return super.hashCode();
    }

    @JsonIgnore
    public boolean isUploadSuccess() {
        return mIsUploadSuccess;
    }

    @JsonIgnore
    public void setIsUploadSuccess(boolean isUploadSuccess) {
        mIsUploadSuccess = isUploadSuccess;
    }

    @JsonIgnore
    public void setMessage(ChatMessage message) {
        mMessage = message;
    }
}
