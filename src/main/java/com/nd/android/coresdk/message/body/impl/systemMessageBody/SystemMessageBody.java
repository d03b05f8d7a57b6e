/*
 * System message body whose content is JSON: it parses and caches that content and reads its cmd
 * field. During message processing it hands itself to the processor chosen by
 * SysMsgProcessorManager, whose needStore answer decides whether processing goes on.
 */
package com.nd.android.coresdk.message.body.impl.systemMessageBody;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.body.impl.BaseBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 */
public class SystemMessageBody extends BaseBody {

    private static final long serialVersionUID = 6531505285484762122L;

    /**
     * 系统消息JSON串对象
     */
    private transient JSONObject mJSONObject = null;

    /**
     * 命令码
     */
    private String mCommand = "";

    public SystemMessageBody() {
        this.mContentType = "ntf/json";
    }

    public org.json.JSONObject getJSONObject() {
        if (TextUtils.isEmpty(mContent)) {
            return null;
        }

        // Cached after the first successful parse; a failed parse leaves it null, so each later
        // call parses again.
        if (mJSONObject != null) {
            return mJSONObject;
        }

        try {
            mJSONObject = new org.json.JSONObject(mContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mJSONObject;
    }

    public String getCommand() {
        if (!TextUtils.isEmpty(mCommand)) {
            return mCommand;
        }

        if (TextUtils.isEmpty(mContent)) {
            return "";
        }

        JSONObject message;
        try {
            message = new JSONObject(mContent);
            // optString yields an empty string when cmd is absent, so the cache stays empty and
            // the content is parsed again on the next call.
            mCommand = message.optString("cmd");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mCommand;
    }

    @Override
    public ProcessorResult processBusiness(@NonNull IMMessage message) {
        try {
            ISysMsgProcessor processor = SysMsgProcessorManager.getInstance().getProcessor(message, this);
            if (processor == null) {
                return ProcessorResult.FINISH;
            }

            // Origins 3 and 5 skip procBusiness but still ask needStore; for example, origin 3
            // with needStore true returns CONTINUE without running any business.
            boolean isOffLine = (message.getMessageOrigin() == 3
                    || message.getMessageOrigin() == 5);

            if (!isOffLine) {
                // 处理业务
                processor.procBusiness();
            }

            // 判断业务流程是否结束
            if (processor.needStore()) {
                return ProcessorResult.CONTINUE;
            }

        } catch (Exception e) {
            // Any exception, including one thrown by procBusiness, ends in FINISH.
            e.printStackTrace();
        }

        return ProcessorResult.FINISH;
    }
}
