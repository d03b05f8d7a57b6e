/*
 * Base for this package's bodies, which are not saved to the database, need no feedback, and are
 * not shown in a conversation. Each getSender call builds a new DefaultSender. The constructor is
 * package-private, so only subclasses in this package can create one.
 */
package com.nd.android.coresdk.message.body.impl.cnfMessageBody;

import com.nd.android.coresdk.message.body.impl.BaseBody;
import com.nd.android.coresdk.message.sender.MessageSender;
import com.nd.android.coresdk.message.sender.impl.DefaultSender;

public class BaseCNFBody extends BaseBody {

    BaseCNFBody() {
        super();
        mIsNeedSaveDb = false;
        mIsNeedFeedback = false;
        mIsNeedShowInConversation = false;
    }

    @Override
    public MessageSender getSender() {
        return new DefaultSender();
    }
}
