/*
 * Message interceptor registered with the service loader under MessageInterceptor. intercept
 * converts the raw IMMessage into an SDP message and returns null, with no InterceptResult, for
 * messages that don't convert and for force-offline, tel and typing messages. The private helpers
 * classify a message by its wrapper class or, for control messages, by the body class of the
 * underlying IMMessage.
 */
package nd.sdp.android.im.permissionCheck;

import androidx.annotation.Keep;

import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_ForceOffline;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_Typing;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interceptor.InterceptResult;
import com.nd.android.coresdk.message.interceptor.InterceptStatus;
import com.nd.android.coresdk.message.interceptor.MessageInterceptor;
import com.nd.sdp.android.serviceloader.annotation.Service;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.MessageConverter;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TelMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 权限校验器
 *
 */
@Keep
@Service(MessageInterceptor.class)
public class PermissionChecker implements MessageInterceptor {

    @Override
    public int getPriority() {
        return 1073741824;
    }

    @Override
    public InterceptResult intercept(Conversation conv, IMMessage message) {
        // MessageConverter can return null for a message it cannot wrap, and such a message gets
        // no result.
        SDPMessageImpl isdpMessage = MessageConverter.convert(message);
        if(null == isdpMessage){
            return null;
        }

        // These three kinds are checked first, so they leave with null before anything further is
        // looked at.
        if(isForceOfflineMessage(isdpMessage)||isTelMessage(isdpMessage)||isTypingMessage(isdpMessage)){
            return null;
        }

        Boolean res = true;
        if(res){
            return null;
        }else{
            InterceptResult result=new InterceptResult(InterceptStatus.FORBIDDEN);
            DaoSession session= DaoSession.getInstance();
            result.setReason(session.getReason());
            return result;
        }

    }

    private boolean isForceOfflineMessage(ISDPMessage message){
        if(!(message instanceof ControlMessageImpl)){
            return false;
        }
        // Control messages are told apart by their body: the wrapper's underlying IMMessage body
        // must be a ControlBody_ForceOffline here, or a ControlBody_Typing in isTypingMessage.
        if(((ControlMessageImpl)message).getMessage().getBody() instanceof ControlBody_ForceOffline){
            return true;
        }
        return false;
    }

    private boolean isTelMessage(ISDPMessage message){

        if(message instanceof TelMessageImpl){
            return true;
        }
        return false;
    }

    private boolean isTypingMessage(ISDPMessage message){
        if(!(message instanceof ControlMessageImpl)){
            return false;
        }
        IMMessage msg=((ControlMessageImpl)message).getMessage();
        if(msg.getBody() instanceof ControlBody_Typing){
            return true;
        }
        return false;
    }
}
