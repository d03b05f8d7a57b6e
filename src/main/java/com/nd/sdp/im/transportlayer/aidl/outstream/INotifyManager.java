package com.nd.sdp.im.transportlayer.aidl.outstream;

import android.os.Binder;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;

import java.util.List;

/**
 * What the core service tells the app side (NotifyService's binder). Both run in the app's
 * process, so the binder is called directly.
 */
public interface INotifyManager {
    void onConnectStatusChanged(int status);

    void onLoginSuccess(long uid, long loginTime);

    void onForceOffline();

    void onCoreError(String error);

    void onMessageSent(String localMsgId, boolean success, long msgId, long time);

    void onMessageReceived(BaseSdpMessage message);

    /** a page of the messages missed while offline; an empty one ends them (the server's max inbox id) */
    void onOfflineMessages(List<BaseSdpMessage> messages, long startInboxId);

    /** a page of the inbox asked for (completion) */
    void onCompleteMessages(List<BaseSdpMessage> messages);

    /** a page of a conversation's history asked for */
    void onHistoryMessages(String conversationId, List<BaseSdpMessage> messages);

    /** the server's answer to a recall of this message: no error, or the error */
    void onMessageRecalled(String localMsgId, String error);

    void onMessageRead(boolean byPartner, List<ConvReadCursor> cursors);

    void onLoginDetail(List<LoginDetailItem> items);

    void onOnlineInfo(IMOnlineInfo info);

    abstract class Stub extends Binder implements INotifyManager {
    }
}
