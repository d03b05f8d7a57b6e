package com.nd.sdp.im.imcore.processor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The business packet processors, by type; a later one of the same type replaces the earlier.
 */
public final class ProcessorManager {
    private static final ProcessorManager INSTANCE = new ProcessorManager();
    private final Map<Integer, MessageProcessor> mProcessors = new ConcurrentHashMap<>();

    public static ProcessorManager getInstance() {
        return INSTANCE;
    }

    public void register(MessageProcessor processor) {
        if (processor != null) {
            mProcessors.put(processor.getProcessorType(), processor);
        }
    }

    public MessageProcessor getProcessor(int type) {
        return mProcessors.get(type);
    }
}
