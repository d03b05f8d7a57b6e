/*
 * Keeps one shared, lazily built instance of each transport-layer component: the acking, pending
 * and overtime packet pools, the overtime-check executor, the cached-packet operator, a Gson, the
 * server dispatch handler manager and the login info provider. Each synchronized getter locks the
 * single enum instance, builds the object on its first call and returns that same object
 * afterwards. The cached-packet operator and the login info provider are built from the app
 * context held by TransportLayerFactory, so that context has to be set before either is first
 * requested. The connection operator is not stored here and is looked up from
 * TransportLayerFactory on every call.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.ShutdownChecker;
import com.nd.sdp.im.transportlayer.cache.CachedPacketOperator;
import com.nd.sdp.im.transportlayer.cache.CachedPacketOperatorImpl;
import com.nd.sdp.im.transportlayer.connection.ConnectionOperator;
import com.nd.sdp.im.transportlayer.executor.CheckPacketOvertTimeExecutor;
import com.nd.sdp.im.transportlayer.heartbeat.HeartBeatObserver;
import com.nd.sdp.im.transportlayer.packet.pool.AckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.pool.AckingPacketPoolImpl;
import com.nd.sdp.im.transportlayer.packet.pool.OverTimePacketPool;
import com.nd.sdp.im.transportlayer.packet.pool.OverTimePacketPoolImpl;
import com.nd.sdp.im.transportlayer.packet.pool.PendingPacketPool;
import com.nd.sdp.im.transportlayer.packet.pool.PendingPacketPoolImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Packet相关
 * 核心模型
 */
public enum TransportLayerInnerFactory {
    /**
     * The JVM creates this single constant once, and every getter below keeps its state on it, so
     * all callers share the same pools and helpers.
     */
    INSTANCE;

    /**
     * Returns the same object as INSTANCE, for callers that use a getter-style singleton.
     */
    public static TransportLayerInnerFactory getInstance() {
        return INSTANCE;
    }

    /* packet中间监听对象，处理packet */
    private PacketTransportObserver mPacketTransportObserver = null;

    /* 心跳中间处理对象，处理心跳收发 */
    private HeartBeatObserver mHeartBeatObserver = null;

    /* NeedAckPacket池*/
    private AckingPacketPool mAckingPacketPool = null;

    /* PendingPacket池*/
    private PendingPacketPool mPendingPacketPool = null;

    /* 超时Packet Pool*/
    private OverTimePacketPool mOverTimePacketPool = null;

    /* 用于检查超时packet的线程池*/
    private CheckPacketOvertTimeExecutor mCheckPacketOvertTimeExecutor = null;

    // 发送成功的packet记录
    private List<String> mSendSuccessPacketPool;

    /**
     * Built on first use from the app context; see getCachedPacketOperator.
     */
    private CachedPacketOperator mCachedPacketOperator = null;

    // Gson
    private Gson mGson = null;

    private ServDispatchPktHandlerManager mServDispatchPktHandlerManager = null;

    /* 登录参数 */
    private LoginInfoProvider mLoginInfoProvider = null;

    /**
     * The null check and the construction run under the instance lock, so two threads calling at
     * once still get one pool.
     */
    public synchronized AckingPacketPool getAckingPacketPool() {
        if (mAckingPacketPool == null) {
            mAckingPacketPool = new AckingPacketPoolImpl();
        }
        return mAckingPacketPool;
    }

    /**
     * 缓存packet操作封装（如表操作）
     */
    public synchronized CachedPacketOperator getCachedPacketOperator() {
        if (mCachedPacketOperator == null) {
            // The context is read only on the first call, and later calls return this operator
            // even if TransportLayerFactory's context changes.
            mCachedPacketOperator = new CachedPacketOperatorImpl(TransportLayerFactory.getInstance().getAppContext());
        }
        return mCachedPacketOperator;
    }

    public synchronized CheckPacketOvertTimeExecutor getCheckPacketOvertTimeExecutor() {
        if (mCheckPacketOvertTimeExecutor == null) {
            mCheckPacketOvertTimeExecutor = new CheckPacketOvertTimeExecutor();
        }
        return mCheckPacketOvertTimeExecutor;
    }

    /**
     * 只给Packet操作用
     */
    public synchronized ConnectionOperator getConnectionOperator() {
        // This getter builds nothing: without a transport manager it throws
        // IllegalArgumentException with an empty message, and otherwise it casts the manager, so
        // that manager must implement ConnectionOperator or the cast throws ClassCastException.
        if (TransportLayerFactory.INSTANCE.getTransportManager() == null) {
            throw new IllegalArgumentException("");
        }
        return (ConnectionOperator) TransportLayerFactory.INSTANCE.getTransportManager();
    }

    public synchronized Gson getGson() {
        if (mGson == null) {
            // With excludeFieldsWithoutExposeAnnotation, this Gson reads and writes only fields
            // marked with @Expose and skips all other fields.
            mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }
        return mGson;
    }

    public synchronized LoginInfoProvider getLoginInfoProvider() {
        if (mLoginInfoProvider == null) {
            // The context and the shutdown info derived from it are both read once, at first
            // creation.
            mLoginInfoProvider = new LoginInfoProviderImpl(TransportLayerFactory.getInstance().getAppContext(),
                    ShutdownChecker.getShutdownInfo(TransportLayerFactory.getInstance().getAppContext()));
        }
        return mLoginInfoProvider;
    }

    public synchronized OverTimePacketPool getOverTimePacketPool() {
        if (mOverTimePacketPool == null) {
            mOverTimePacketPool = new OverTimePacketPoolImpl();
        }
        return mOverTimePacketPool;
    }

    public synchronized PacketTransportObserver getPacketTransportObserver() {
        if (mPacketTransportObserver == null) {
            mPacketTransportObserver = new PacketTransportObserverImpl();
        }
        return mPacketTransportObserver;
    }

    public synchronized PendingPacketPool getPendingPacketPool() {
        if (mPendingPacketPool == null) {
            mPendingPacketPool = new PendingPacketPoolImpl();
        }
        return mPendingPacketPool;
    }

    public List<String> getSendSuccessPacketPool() {
        if (mSendSuccessPacketPool == null) {
            mSendSuccessPacketPool = new ArrayList<>();
        }
        return mSendSuccessPacketPool;
    }


    /**
     * Created lazily and kept, like the pools, so every caller gets the same handler manager.
     */
    public synchronized ServDispatchPktHandlerManager getServDispatchPktHandlerManager() {
        if (mServDispatchPktHandlerManager == null) {
            mServDispatchPktHandlerManager = new ServDispatchPktHandlerManager();
        }
        return mServDispatchPktHandlerManager;
    }
}
