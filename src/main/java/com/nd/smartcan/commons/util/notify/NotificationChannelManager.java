/*
 * Keeps a process-wide registry of ICreateNotificationChannel observers keyed by channel id, so
 * that notifyObservers can ask every registered observer to recreate its channel with a given
 * Context. The singleton is created lazily with double-checked locking on a volatile field, and
 * the registry is a synchronized HashMap shared by all callers. The add, delete and notify methods
 * catch exceptions, log them with Logger.w and report failure through their return value instead
 * of throwing.
 */
package com.nd.smartcan.commons.util.notify;

import android.content.Context;
import androidx.annotation.NonNull;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * NotificationChannel管理类
 */

public class NotificationChannelManager {
    private static final String TAG = "NotificationChannelManager";
    private static volatile NotificationChannelManager instance;
    private final Map<String, ICreateNotificationChannel> createNotificationChannelMap = Collections.synchronizedMap(new HashMap<String, ICreateNotificationChannel>());

    public static NotificationChannelManager getInstance() {
        if (instance == null) {
            synchronized (NotificationChannelManager.class) {
                if (instance == null) {
                    instance = new NotificationChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加观察者
     *
     * @param createNotificationChannel NotificationChannel观察者
     * @return true 添加成功，false 添加失败
     */
    public boolean addObserver(@NonNull ICreateNotificationChannel createNotificationChannel) {
        try {
            if (null == createNotificationChannel) {
                return false;
            }

            String channelId = createNotificationChannel.getChannelId();
            // A null id is rejected because the id is the map key; registering a second observer
            // with an existing id replaces the first.
            if (null == channelId) {
                return false;
            }

            createNotificationChannelMap.put(channelId, createNotificationChannel);
            return true;
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * 删除所有观察者
     */
    public void deleteAll() {
        try {
            createNotificationChannelMap.clear();
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        }
    }

    /**
     * 删除观察者
     *
     * @param createNotificationChannelId NotificationChannel观察者键值
     * @return true 删除成功，false 删除失败
     */
    public boolean deleteObserver(@NonNull String createNotificationChannelId) {
        try {
            // The check and the removal are separate calls on the synchronized map, so each is
            // atomic on its own but the pair is not.
            if (!createNotificationChannelMap.containsKey(createNotificationChannelId)) {
                Logger.w(TAG, createNotificationChannelId + "未注入");
                return false;
            }

            createNotificationChannelMap.remove(createNotificationChannelId);
            return true;
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * 获取ICreateNotificationChannel托管的Map引用
     *
     * @return ICreateNotificationChannel托管的Map引用
     */
    public Map<String, ICreateNotificationChannel> getCreateNotificationChannelMap() {
        // Returns the live registry, not a copy, so changes made through it affect later
        // notifications; per Collections.synchronizedMap, iterating it requires synchronizing on
        // the map.
        return createNotificationChannelMap;
    }

    /**
     * 通知观察者
     *
     * @param context 上下文
     */
    public void notifyObservers(@NonNull Context context) {
        try {
            for (String channelId : createNotificationChannelMap.keySet()) {
                ICreateNotificationChannel createNotificationChannel = createNotificationChannelMap.get(channelId);
                // A null value is skipped, which covers a key removed by another thread between
                // the keySet iteration and this get.
                if (null != createNotificationChannel) {
                    createNotificationChannel.recreateNotificationChannel(context);
                }
            }
        } catch (Exception e) {
            // One catch surrounds the whole loop, so an exception from any observer stops the
            // observers after it from being called.
            Logger.w(TAG, e.getMessage());
        }
    }
}
