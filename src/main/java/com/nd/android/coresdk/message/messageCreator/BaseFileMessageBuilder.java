/*
 * Abstract builder for messages that carry a file. The constructor creates the body from the
 * subclass's generic type. byInfo or byPath then fill that body, and build copies the body's local
 * path onto the built message as a delayed local_path ext.
 */
package com.nd.android.coresdk.message.messageCreator;

import androidx.annotation.Keep;
import android.text.TextUtils;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.ext.MessageExtDelayed;
import com.nd.android.coresdk.message.file.interfaces.info.IFileInfo;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.ChatMessage;
import com.nd.sdp.im.common.utils.reflect.InstanceFactory;

@Keep
abstract class BaseFileMessageBuilder<BODY extends FileBody, FILE_INFO extends IFileInfo> extends MessageBuilder {

    /**
     * 阻止外部直接new出来
     */
    BaseFileMessageBuilder() {
        // mBody is created from the generic type resolved on the runtime subclass. The FileBody
        // casts in build, byInfo and byPath rely on that type being a FileBody.
        mBody = (IMessageBody) InstanceFactory.createGenericInstance(getClass());
    }

    @Override
    public ChatMessage build() {
        IMMessage innerOb = (IMMessage) super.build();
        FileBody body = ((FileBody) mBody);
        String path = body.getPath();
        // A null or empty path adds no local_path ext to the message.
        if (!TextUtils.isEmpty(path)) {
            innerOb.addExt(new MessageExtDelayed("local_path", path));
        }
        return innerOb;
    }

    /**
     * 用文件信息初始化body
     */
    public IMessageBuilder byInfo(FILE_INFO info) throws IMCoreException {
        ((FileBody) mBody).initFromInfo(info);
        // Returns this builder so calls can be chained.
        return this;
    }

    /**
     * 用文件路径初始化body
     */
    public IMessageBuilder byPath(String path) throws IMCoreException {
        ((FileBody) mBody).initFromPath(path);
        return this;
    }


}
