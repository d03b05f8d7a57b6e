/*
 * Single enum instance that serves as the library's entry point. The first access to instance runs
 * the constructor once. It installs an application context provider, builds the message and query
 * services around that context, takes the shared callback and connect service singletons, and
 * starts the connection. Callers then reach each service through the getters, which return the
 * same objects for the life of the process.
 */
package com.nd.sdp.im.imcore;

import android.content.Context;

import com.nd.sdp.im.imcore.processor.MessageProcessor;
import com.nd.sdp.im.imcore.processor.ProcessorManager;
import com.nd.sdp.im.imcore.service.CallbackService;
import com.nd.sdp.im.imcore.service.CallbackServiceImpl;
import com.nd.sdp.im.imcore.service.ConnectService;
import com.nd.sdp.im.imcore.service.ConnectServiceImpl;
import com.nd.sdp.im.imcore.service.MessageService;
import com.nd.sdp.im.imcore.service.MessageServiceImpl;
import com.nd.sdp.im.imcore.service.QueryService;
import com.nd.sdp.im.imcore.service.QueryServiceImpl;
import com.nd.sdp.im.transportlayer.Utils.AppContextProvider;
import com.nd.sdp.im.transportlayer.Utils.GlobalContext;
import com.nd.sdp.im.transportlayer.Utils.TplLog;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 对外统一总入口
 *
 */
public enum IMCore {
    instance;
    private static final String TAG = "TPL-IMCore";
    private MessageServiceImpl mMessageService;
    private QueryServiceImpl mQueryService;
    private CallbackServiceImpl mCallbackService;
    private ConnectServiceImpl mConnectService;

    /**
     * Runs once, when instance is first touched. The global context provider is installed before
     * any service is created, so it is already in place while they are constructed.
     */
    IMCore()
    {
        Context context = AppContextUtils.getContext();
        GlobalContext.setProvider(new AppContextProvider(context));

        TplLog.log(TAG, "IMCore NEW INSTANCE");
        mMessageService = new MessageServiceImpl(context);
        mQueryService = new QueryServiceImpl(context);
        TplLog.log(TAG, "CoreCallbackServiceImpl begin");
        mCallbackService = CallbackServiceImpl.getInstance();
        TplLog.log(TAG, "CoreCallbackServiceImpl end");

        mConnectService = ConnectServiceImpl.getInstance();
        // Starting here means the first access to instance also opens the connection; this class
        // exposes no separate start call.
        mConnectService.start();
        TplLog.log(TAG, "IMCore初始化完成，启动IM");
    }

    public CallbackService getCallbackService() {
        return mCallbackService;
    }

    public ConnectService getConnectService() {
        return mConnectService;
    }

    public MessageService getMessageService() {
        return mMessageService;
    }

    public QueryService getQueryService() {
        return mQueryService;
    }

    /**
     * 设置业务包内协议监听处理器，用来处理业务包内协议。
     */
    @Deprecated
    public void registerProcessor(MessageProcessor processor) {
        // Forwards straight to the shared ProcessorManager registry; IMCore keeps no reference to
        // the processor itself.
        ProcessorManager.getInstance().register(processor);
    }
}
