/*
 * Watches IM events and acts only when a message is sent. For a send whose status is 2 or 4, it
 * reads the message's "REASON" extension value. If that value equals the forbidden-words marker,
 * it shows the chat room's forbidden-words tip through RemindUtils. Every other callback is empty,
 * and status 3 returns at once.
 */
package com.nd.smartcan.live.chatroom.impl.im;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.nd.android.coresdk.common.IMObserver;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.ChatMessage;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.live.chatroom.R;
import com.nd.smartcan.live.utils.RemindUtils;

@Keep
@Service(IMObserver.class)
public class MessageObserverForbiddenWords implements IMObserver
{
    private static final String REASON = "REASON";
    private static final String DISP_IN_CONV_WORD_PROHIBITE = "IMCORE/DISP_IN_CONV_WORD_PROHIBITE";
    @Override
    public void onIMConnectionStatusChanged(int i) {

    }

    @Override
    public void onMessageReceived(ChatMessage chatMessage) {

    }

    @Override
    public void onForceOffLine() {

    }

    @Override
    public void onMessageSend(ChatMessage chatMessage) {
        // Only statuses 2 and 4 go on to the reason check; 3 and any other value do nothing.
        int messageStatus=chatMessage.getStatus();
        if(messageStatus == 3) {
            return;
        }else if(messageStatus == 2 ||
                messageStatus == 4) {
            // The cast needs the sent message to be an IMMessage; any other ChatMessage would
            // throw ClassCastException here.
            processForbiddenWordsReason((IMMessage) chatMessage);
        }

    }

    private void processForbiddenWordsReason(@NonNull IMMessage chatMessage) {
        Object reason = chatMessage.getExtValue(REASON);
        // Comparing from the constant side means a missing or non-string reason simply fails the
        // check rather than throwing.
        if (DISP_IN_CONV_WORD_PROHIBITE.equals(reason)) {
            RemindUtils.instance.showMessage(AppContextUtils.getContext(), R.string.smart_chat_room_forbidden_words_tip);
        }
    }

    @Override
    public void onMessageRecalled(ChatMessage chatMessage) {

    }

    @Override
    public void onMessageDeleted(ChatMessage chatMessage, String s) {

    }

    @Override
    public void onMessageFlagChanged(ChatMessage chatMessage, int i, int i1, String s) {

    }
}
