/*
 * Base for system message processors: initParam must run first, binding the message, its system
 * body and the body's parsed JSON, which subclasses read from the protected fields when
 * procBusiness runs the core hook and then the subclass hook. By default nothing is stored after
 * processing.
 */
package com.nd.android.coresdk.message.body.impl.systemMessageBody;

import androidx.annotation.Keep;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.common.utils.ParamChecker;

import org.json.JSONObject;

/**
 * 系统消息基类
 */
@Keep
public abstract class BaseSysMsgProcessor implements ISysMsgProcessor {

    protected IMMessage mMessage;
    protected SystemMessageBody mSystemMessage = null;
    protected JSONObject mMessageObject = null;

    public void initParam(IMMessage message, SystemMessageBody body) {
        mMessage = message;
        // The second check covers a body whose content is empty or does not parse, since
        // getJSONObject then yields null.
        mSystemMessage = ParamChecker.checkNotNull(body, "System Message can not be null");
        mMessageObject = ParamChecker.checkNotNull(mSystemMessage.getJSONObject(), "System Message JSON object can not be null");

    }

    /**
     * 业务处理
     */
    @Override
    public void procBusiness() {
        procImCoreBusiness();
        procSelfBusiness();
    }

    @Override
    public boolean needStore() {
        return false;
    }

    /**
     * im core业务逻辑处理
     */
    protected void procImCoreBusiness() {

    }

    /**
     * 业务层自己的业务逻辑处理
     */
    protected abstract void procSelfBusiness();


    @Override
    public String toString() {
        return "BaseSysMsgProcessor{" +
                "mMessage=" + mMessage +
                ", mMessageObject=" + mMessageObject +
                '}';
    }
}
