/*
 * Checks that destroying one LiveDanmakuPresenter does not stop a presenter built later for
 * another view from showing received text. Room is a view that only collects the items handed to
 * it and always reports that it can be operated.
 */
package com.nd.smartcan.live.chatroom.core.danmaku.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.nd.smartcan.live.chatroom.impl.danmaku.view.IDanmakuItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live danmaku: each text the chat room receives becomes one item on the danmaku view. */
@RunWith(RobolectricTestRunner.class)
public class LiveDanmakuPresenterTest {

    @Test
    public void aReopenedChatRoomStillShowsItsDanmaku() {
        // The first presenter is destroyed at once, before the second exists, so any teardown that
        // reached beyond its own instance would show up in the count below.
        new LiveDanmakuPresenter(new Room()).destroy();
        Room reopened = new Room();
        new LiveDanmakuPresenter(reopened).rcvDanmaku("你好", false);
        // Idling the main looper lets the received text reach addDanmakuIntoView before the items
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reopened.items.size());
    }

    private static class Room implements LiveDanmakuContract.View {
        final List<IDanmakuItem> items = new ArrayList<>();

        @Override
        public void addDanmakuIntoView(IDanmakuItem item) {
            items.add(item);
        }

        @Override
        public int getDanmakuWidth() {
            return 720;
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public boolean canOperateView() {
            return true;
        }
    }
}
