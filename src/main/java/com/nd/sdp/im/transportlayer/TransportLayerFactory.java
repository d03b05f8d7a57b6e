/*
 * Builds the transport layer's default manager, message operator, notification operator and config
 * manager lazily, in one shared enum instance. Each object is created on its first request and the
 * same one is returned after that. The getters are synchronized, so concurrent first calls still
 * create only one object. The notification and config objects receive the stored context when they
 * are created, so calling their getters before setAppContext passes them null.
 */
package com.nd.sdp.im.transportlayer;

import android.content.Context;

import com.nd.sdp.im.transportlayer.innnerManager.InnerNotificationOperator;
import com.nd.sdp.im.transportlayer.innnerManager.NotificationOperator;
import com.nd.sdp.im.transportlayer.manager.DefaultTransportManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息传输层功能提供者
 */
public enum TransportLayerFactory {
    INSTANCE;

    private TransportManager mTransportManager = null;

    private TransportConfigManager mTransportConfigManager = null;
    private MessageOperator mMessageOperator = null;
    private NotificationOperator mNotificationOperator = null;

    /**
     * getConnObserverList returns this list itself, not a copy, so callers add and remove
     * connection observers on it directly.
     */
    private List<ConnObserver> listConnObserver = new ArrayList<ConnObserver>();
    private Context mAppContext = null;

    private TransportLayerFactory() {

    }

    public static TransportLayerFactory getInstance(){
        return INSTANCE;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public synchronized List<ConnObserver> getConnObserverList() {
        return listConnObserver;
    }

    public synchronized MessageOperator getMessageTransportOperator() {
        if (mMessageOperator == null) {
            mMessageOperator = new DefaultMessageOperator();
        }
        return mMessageOperator;
    }

    public synchronized NotificationOperator getNotificationOperator() {
        if (mNotificationOperator == null) {
            mNotificationOperator = new InnerNotificationOperator(mAppContext);
        }
        return mNotificationOperator;
    }

    public synchronized TransportConfigManager getTransportConfigManager() {
        if (mTransportConfigManager == null) {
            // This reads the context once, at creation; setting a new context later does not reach
            // an existing config manager.
            mTransportConfigManager = new DefaultTransportConfigManager(getAppContext());
        }
        return mTransportConfigManager;
    }

    /**
     * 获取消息传输层功能操作默认实现对象
     * @return TransportManager
     */
    public synchronized TransportManager getTransportManager() {
        if (mTransportManager == null) {
            mTransportManager = new DefaultTransportManager();
        }
        return mTransportManager;
    }

    /**
     * 设置应用程序上下文
     * @param context context
     */
    public void setAppContext(Context context) {
        // Only the application context is kept, so holding it here does not tie the factory to one
        // activity's lifetime. A null argument throws NullPointerException.
        this.mAppContext = context.getApplicationContext();
    }

}
