/*
 * Diverts messages whose KEY_LOCAL_ONLY extension value is non-empty: each one is passed to
 * MessageConverter.processMessage with mode 3, and INTERCEPTED is returned. Every other message
 * gets CONTINUE, so later interceptors still see it.
 */
package com.nd.android.coresdk.message.interceptor;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.MessageConverter;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Keep
@Service(MessageInterceptor.class)
public class LocalMessageInterceptor implements MessageInterceptor {

    @Nullable
    @Override
    public InterceptResult intercept(Conversation conversation, IMMessage message) {
        String localOnly = message.getExtValue("KEY_LOCAL_ONLY");
        // TextUtils.isEmpty counts both a missing value (null) and an empty string as not
        // local-only.
        if (TextUtils.isEmpty(localOnly)) {
            return new InterceptResult(InterceptStatus.CONTINUE);
        }
        // 仅限本地的消息被拦截，交由本地处理
        MessageConverter.processMessage(3, message, (IMConversationImpl) conversation);
        return new InterceptResult(InterceptStatus.INTERCEPTED);
    }

    @Override
    public int getPriority() {
        return 1073741825;
    }
}
