/*
 * Message body for an event carried as XML, which the serializer writes as the name and eventkey
 * attributes of an event root element. The constructor sets the content type to event/xml and
 * sends the message through a NotifySender. It also marks the message as not saved to the
 * database, needing feedback, and not shown in the conversation.
 */
package com.nd.android.coresdk.message.body.impl;

import com.nd.android.coresdk.message.sender.impl.NotifySender;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlAttribute;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlSerializable;

@XmlSerializable(root = PspEventMessageBody.ROOT)
public class PspEventMessageBody extends BaseXmlBody {

    static final String ROOT = "event";
    private static final String EVENT_KEY = "eventkey";
    private static final String NAME = "name";
    @XmlAttribute(parent = PspEventMessageBody.ROOT, tag = PspEventMessageBody.EVENT_KEY)
    private String mEventKey;
    @XmlAttribute(parent = PspEventMessageBody.ROOT, tag = PspEventMessageBody.NAME)
    private String mName;

    public PspEventMessageBody() {
        super();
        mContentType = "event/xml";
        mIsNeedSaveDb = false;
        mIsNeedFeedback = true;
        mIsNeedShowInConversation = false;
        mSender = new NotifySender();
    }

    public String getEventKey() {
        return mEventKey;
    }

    public String getName() {
        return mName;
    }

    /**
     * 创建消息时需要用到的内容
     */
    public void setData(String name, String eventKey) {
        // The arguments come as name, then eventKey, which is the reverse of the order the fields
        // are declared, so swapped arguments still compile.
        mName = name;
        mEventKey = eventKey;
    }
}
