/*
 * Checks that processing a ControlBody_ForceOffline message emits exactly one event on
 * MessageDispatcher's force-offline stream and returns ProcessorResult.FINISH.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import static org.junit.Assert.assertEquals;

import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.impl.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscription;
import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class ForceOfflineTest {

    @Test
    public void forceOfflineMessageTellsTheObserversAndFinishesProcessing() {
        final AtomicInteger offline = new AtomicInteger();
        // Each event increments the counter, so the count shows how many events were emitted while
        // subscribed.
        Subscription subscription = MessageDispatcher.instance.getForceOffline().subscribe(new Action1<Void>() {
            @Override
            public void call(Void ignored) {
                offline.incrementAndGet();
            }
        });
        ControlBody_ForceOffline body = new ControlBody_ForceOffline();

        ProcessorResult result = body.processBusiness(new IMMessage(body));

        // Unsubscribing before the asserts drops the subscriber even if an assert fails. The count
        // read afterwards therefore holds only what arrived between subscribe and unsubscribe.
        subscription.unsubscribe();
        assertEquals(ProcessorResult.FINISH, result);
        assertEquals(1, offline.get());
    }
}
