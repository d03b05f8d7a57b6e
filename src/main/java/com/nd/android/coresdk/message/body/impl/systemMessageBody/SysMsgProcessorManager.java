package com.nd.android.coresdk.message.body.impl.systemMessageBody;

import com.nd.android.coresdk.message.impl.IMMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The system message processors, by command; each message gets a new processor set up with it.
 */
public final class SysMsgProcessorManager {
    private static final SysMsgProcessorManager INSTANCE = new SysMsgProcessorManager();
    private final Map<String, Class<? extends ISysMsgProcessor>> mProcessors = new ConcurrentHashMap<>();

    private SysMsgProcessorManager() {
    }

    public static SysMsgProcessorManager getInstance() {
        return INSTANCE;
    }

    public void register(String command, Class<? extends ISysMsgProcessor> processor) {
        mProcessors.put(command, processor);
    }

    /**
     * A new processor of the body's command set up with the message, or null (none registered, or
     * it can't be made).
     */
    public ISysMsgProcessor getProcessor(IMMessage message, SystemMessageBody body) {
        Class<? extends ISysMsgProcessor> clazz = mProcessors.get(body.getCommand());
        if (clazz == null) {
            return null;
        }
        ISysMsgProcessor processor;
        try {
            processor = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        processor.initParam(message, body);
        return processor;
    }
}
