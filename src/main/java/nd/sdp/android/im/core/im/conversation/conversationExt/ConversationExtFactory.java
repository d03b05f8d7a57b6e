/*
 * Enum singleton mapping extension interfaces to concrete extension record classes, and key
 * strings to those same record classes. The constructor registers six built-in pairs and then lets
 * every loaded ConversationExtMapProvider fill both maps directly. createConversationExt
 * instantiates the record class for an interface by reflection, and createConversationExtByKey
 * looks up a record class by the key each record reports.
 */
package nd.sdp.android.im.core.im.conversation.conversationExt;

import java.util.concurrent.ConcurrentHashMap;

import com.nd.android.coresdk.common.utils.ObserverLoaderFallback;
import nd.sdp.android.im.reconstruct.ConversationExtMapProvider;
import nd.sdp.android.im.sdk.im.conversation.ConversationExtraInfo;
import nd.sdp.android.im.sdk.im.conversation.ConversationKExtraInfo;
import nd.sdp.android.im.sdk.im.conversation.ConversationLExtraInfo;
import nd.sdp.android.im.sdk.im.conversation.ConversationReadExtraInfo;
import nd.sdp.android.im.sdk.im.conversation.ConversationSortExtraInfo;
import nd.sdp.android.im.sdk.im.conversation.ConversationTimeExtraInfo;
import nd.sdp.android.im.sdk.im.conversation.NoDisturbExtraInfo;

/**
 * Conversation的扩展功能的数据库对象工厂
 *
 */
public enum ConversationExtFactory {
    /**
     * The only instance; the constructor below runs once, when the enum is first used.
     */
    INSTANCE;

    /**
     * 数据库扩展对象和对于接口的键值关系
     */
    private ConcurrentHashMap<Class<? extends ConversationExtraInfo>, Class<? extends AbstractConversationExt>> mInterfaceMap = new ConcurrentHashMap<>();

    /**
     * 类字符串和扩展接口的关系
     */
    private ConcurrentHashMap<String, Class<? extends ConversationExtraInfo>> mString2InterfaceMap = new ConcurrentHashMap<>();

    ConversationExtFactory() {
        // Built-in pairs go through addMap first, so each one gets a key entry taken from a
        // throwaway instance.
        addMap(ConversationSortExtraInfo.class, ConversationSortExt.class);
        addMap(ConversationTimeExtraInfo.class, DraftExtraInfo.class);
        addMap(NoDisturbExtraInfo.class, ConversationExtInfo.class);
        addMap(ConversationKExtraInfo.class, ConversationKExt.class);
        addMap(ConversationReadExtraInfo.class, PopupExtraInfo.class);
        addMap(ConversationLExtraInfo.class, ConversationLExt.class);

        // 加载其他模块注册的扩展映射
        for (ConversationExtMapProvider provider : ObserverLoaderFallback.loadServices(ConversationExtMapProvider.class)) {
            // Providers receive the maps themselves, so anything they add bypasses addMap's
            // duplicate check and key lookup.
            provider.fillInterfaceMap(mInterfaceMap);
            provider.fillKeyMap(mString2InterfaceMap);
        }
    }

    /**
     * 添加扩展接口和数据库扩展对象的映射
     *
     * @param conversationExtClazz Conversation的扩展
     * @param dbExtClazz 数据库扩展对象
     * @return 是否添加成功
     */
    public boolean addMap(Class<? extends ConversationExtraInfo> conversationExtClazz, Class<? extends AbstractConversationExt> dbExtClazz) {
        if (conversationExtClazz != null && dbExtClazz != null) {
            // The first registration for an interface wins; a repeat returns false and changes
            // neither map.
            if (mInterfaceMap.containsKey(conversationExtClazz)) {
                return false;
            }
            // The interface entry is stored before instantiation, so if newInstance fails this
            // pair is in the interface map but not the key map, and false is returned.
            mInterfaceMap.put(conversationExtClazz, dbExtClazz);
            try {
                // This needs an accessible no-argument constructor. The instance is used only to
                // read its key, which must be non-null because ConcurrentHashMap rejects null
                // keys.
                AbstractConversationExt dbExt = dbExtClazz.newInstance();
                mString2InterfaceMap.put(dbExt.getKey(), dbExtClazz);
                return true;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 创建返回一个对象
     *
     * @param conversationExtClazz Conversation的扩展
     * @return 对象
     */
    public ConversationExtraInfo createConversationExt(Class<? extends ConversationExtraInfo> conversationExtClazz) {
        if (conversationExtClazz == null) {
            return null;
        }
        // An unregistered interface gives null here, and the method returns null.
        Class<? extends AbstractConversationExt> dbExtClazz = mInterfaceMap.get(conversationExtClazz);
        if (dbExtClazz != null) {
            try {
                // A new record is built on each call; reflection failures are printed and end in
                // null.
                return dbExtClazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 根据Key返回对应的类
     *
     * @param clazzName Conversation的扩展的Key
     * @return 对应的类
     */
    public Class<? extends ConversationExtraInfo> createConversationExtByKey(String clazzName) {
        // This guard is needed because ConcurrentHashMap.get throws on a null key.
        if (clazzName == null) {
            return null;
        }
        return mString2InterfaceMap.get(clazzName);
    }
}
