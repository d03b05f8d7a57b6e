/*
 * Batches message acknowledgements on a single background thread. The first eligible message
 * schedules a task one second later. Messages that arrive before it fires only swap in as the held
 * message when their inbox id is not lower. The task acks whatever message is held when it runs.
 * The held message stays set after the ack until clear() drops it.
 */
package com.nd.android.coresdk.transportLayer.request;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.imcore.IMCore;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 消息ACK. 短时间内有多条需要ACK的消息时，延迟1秒后只为收件箱ID最大的一条消息发送ACK
 */
public enum IMAckPoster {
    INSTANCE ;

    private ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> mScheduledFuture;

    private IMMessage mMessageToAck;

    private void doAckMessage(){
        if(mMessageToAck == null){
            return;
        }
        IMCore.instance.getMessageService().ackMessage(mMessageToAck);
    }

    public void ackMessage(IMMessage msg){
        if(msg == null ){
            return;
        }

        if(msg.getInboxMsgId() > 0 && msg.isNeedAck()){
            // Equal ids pass, so a repeat replaces the held message; holding 105, a message with
            // 103 is dropped and one with 107 takes its place.
            if(mMessageToAck != null && mMessageToAck.getInboxMsgId() > msg.getInboxMsgId()){
                return;
            }
            mMessageToAck = msg;

            // At most one task is pending; later calls in the window only update mMessageToAck.
            if(mScheduledFuture == null){
                mScheduledFuture = mExecutorService.schedule(
                        new Runnable() {
                            public void run() {
                                doAckMessage();
                                // Resetting the future lets the next eligible message schedule a
                                // fresh one-second task.
                                mScheduledFuture = null;
                            }
                        }, 1, TimeUnit.SECONDS);
            }
        }

    }

    public void clear(){
        mMessageToAck = null;
    }
}
