/*
 * Maps header names to header classes and makes a fresh header object for a name on request. The
 * constructor registers the built-in header classes first, then lets each loaded
 * IMessageHeaderMapper add its own entries. Because the mappers run last, a mapper's entry
 * replaces a built-in one with the same name. A name with no registered class gives null.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;

import com.nd.android.coresdk.common.utils.ObserverLoaderFallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.reconstruct.IMessageHeaderMapper;

/**
 * 按消息头的名字建对应的消息头对象；不认识的名字为 null
 */
public class MessageHeaderFactory implements SingleInstantiatable {
    private final Map<String, Class<? extends BaseMessageHeader>> mHeaders = new ConcurrentHashMap<>();

    public MessageHeaderFactory() {
        register(MessageHeader_Blink.class);
        register(MessageHeader_BurnAfterRead.class);
        register(MessageHeader_EndTime.class);
        register(MessageHeader_LanguageResource.class);
        register(MessageHeader_LanguageTemplate.class);
        register(MessageHeader_PerformanceStyle.class);
        register(MessageHeader_Receiver.class);
        register(MessageHeader_SupportLanguage.class);
        register(MessageHeader_SupportPlatform.class);
        register(MessageHeader_Timer.class);
        for (IMessageHeaderMapper mapper : ObserverLoaderFallback.load(IMessageHeaderMapper.class)) {
            mapper.putMap(mHeaders);
        }
    }

    public void register(Class<? extends BaseMessageHeader> headerClass) {
        // The key comes from a throwaway instance, so a header class needs an accessible
        // no-argument constructor. A class that fails to instantiate is silently not registered.
        BaseMessageHeader header = newHeader(headerClass);
        if (header != null) {
            // A later registration under the same key replaces the earlier class.
            mHeaders.put(header.getKey(), headerClass);
        }
    }

    public BaseMessageHeader createHeader(String key) {
        // A null key is checked first because ConcurrentHashMap rejects null keys.
        Class<? extends BaseMessageHeader> headerClass = key == null ? null : mHeaders.get(key);
        return headerClass == null ? null : newHeader(headerClass);
    }

    private static BaseMessageHeader newHeader(Class<? extends BaseMessageHeader> headerClass) {
        try {
            // A new instance is made on each call, so callers never share header objects.
            return headerClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            return null;
        }
    }
}
