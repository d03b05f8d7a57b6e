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

    public ISysMsgProcessor getProcessor(IMMessage message, SystemMessageBody body) throws Exception {
        Class<? extends ISysMsgProcessor> clazz = mProcessors.get(body.getCommand());
        if (clazz == null) {
            return null;
        }
        ISysMsgProcessor processor = clazz.newInstance();
        processor.initParam(message, body);
        return processor;
    }
}
