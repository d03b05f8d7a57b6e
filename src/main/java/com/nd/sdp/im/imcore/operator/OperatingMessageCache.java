/*
 * Holds messages that are being worked on, keyed by their local message ID, in one shared enum
 * instance whose map allows concurrent access. A caller stores a message with addCache and later
 * takes it back with getCacheMessage, which also removes the entry. clear empties the whole map.
 */
package com.nd.sdp.im.imcore.operator;

import com.nd.sdp.im.imcore.model.IMMessage2;
import com.nd.sdp.im.transportlayer.Utils.ErrorLogger;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 按本地消息ID缓存正在操作的消息对象
 */

public enum OperatingMessageCache {
    instance();
    //支持并发操作
    private ConcurrentHashMap<String, IMMessage2> mCachedMessage = new ConcurrentHashMap<String, IMMessage2>();

    public void addCache(IMMessage2 imMessage) {
        try {
            if (imMessage != null) {
                // ConcurrentHashMap does not accept null keys, so a message whose local ID is null
                // throws here; the catch below logs that and nothing is stored.
                mCachedMessage.put(imMessage.getLocalMsgID(), imMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logError("CODE_CACHE_ERROR", imMessage != null ? imMessage.getClass().getName() : "CODE_CACHE_ERROR", e);
        }
    }

    /**
     * 删除消息缓存
     */
    public void clear(){
        mCachedMessage.clear();
    }

    public IMMessage2 getCacheMessage(String localMsgId) {
        if (localMsgId == null)
            return null;
        try {
            IMMessage2 message = mCachedMessage.get(localMsgId);
            if (message != null) {
                // Each lookup takes the message out, so a second call with the same ID returns
                // null until the message is added again.
                mCachedMessage.remove(localMsgId);
                return message;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logError("CODE_CACHE_ERROR", "pid == " + localMsgId, e);
        }
        return null;
    }
}
