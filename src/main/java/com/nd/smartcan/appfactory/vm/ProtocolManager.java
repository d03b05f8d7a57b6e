/*
 * Keeps a registry from protocol name to its IResourceProtocol handler and passes lifecycle calls
 * on to every registered handler. Each broadcast works on a snapshot of the keys from getAllKeys
 * and catches exceptions per handler, so a failing handler is logged and the rest still run.
 * Handlers that are ComponentManager instances also get the component-specific afterBuild,
 * initialize and reset calls. initialize runs once until onDestroy clears both the registry and
 * the initialized flag.
 */
package com.nd.smartcan.appfactory.vm;

import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * * 协议管理器,具体协议让相应的协议去处理
 * 
 * 
 */
public final class ProtocolManager {

    private static final String TAG = "ProtocolManager";

    /*
     * 
     * 存放协议列表
     * 
     * */
    private Map<String, IResourceProtocol> mProtocols = new HashMap<String, IResourceProtocol>();
    /*
     * 
     * 瓶箱服务配置文件
     * 
     * */
    private AppFactoryConfig mConfiguration;

    /**
     * Keeps initialize from running twice; only onDestroy sets it back to false.
     */
    private boolean haveInitialize = false;

    /**
     * @constructor
     * 
     * @param conf
     *            瓶箱配置
     * */
    public ProtocolManager(AppFactoryConfig conf) {
        mConfiguration = conf;
    }

    /**
     * Copies the keys under the map's lock, so callers iterate over a copy instead of the live key
     * set while handlers run.
     */
    private List<String> getAllKeys() {
        synchronized (mProtocols) {
            List<String> keys = new ArrayList<String>();
            if (mProtocols != null) {
                Set<String> keySet = mProtocols.keySet();
                keys.addAll(keySet);
            }
            return keys;
        }
    }

    /**
     * * 
     * 添加协议处理类
     * 
     * @param protocol
     *            协议名 <br />
     *            clazz 协议类
     * @return true-新增协议、false-协议已存在
     * */

    public boolean addProtocol(String protocol, IResourceProtocol clazz) {

        // The first handler registered for a name wins; a second registration leaves it in place
        // and returns false.
        synchronized (ProtocolManager.class) {

            if (mProtocols.containsKey(protocol)) {
                return false;
            } else {
                mProtocols.put(protocol, clazz);
                return true;
            }
        }
    }

    /**
     * * 
     * 构建完成后通知各协议处理类
     * 
     * */

    public void afterBuild(List<ComponentEntry> compList) {
        // Only ComponentManager handlers receive the component list; other handlers are skipped.
        List<String> keys = getAllKeys();
        if (keys == null || keys.isEmpty() || mProtocols == null) {
            return;
        }
        for (String key : keys) {
            try {
                IResourceProtocol protocol = mProtocols.get(key);
                if (protocol == null || !(protocol instanceof ComponentManager)) {
                    continue;
                }
                ((ComponentManager) protocol).afterBuild(compList);
            } catch (Exception e) {
                Logger.e(TAG, "afterBuild IResourceProtocol error key is "
                    + key
                    + " the error message is " + e.getMessage());
            }
        }
    }

    /**
     * * 验证Protocol是否存在
     * 
     * @return true存在、false否
     * */

    public boolean existProtocol(String protocol) {

        // A name mapped to null counts as absent, just like an unknown name.
        if (mProtocols.get(protocol) == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取协议处理类
     * 
     * */
    public IResourceProtocol getProtocol(String tag) {
        return mProtocols.get(tag);
    }

    /**
     * * 
     * 初始化协议处理类
     * 
     * */

    public void initialize(List<ComponentEntry> compList, Map<String, Object> event) {
        // The flag is set even when no protocol is registered, so handlers added after the first
        // call are not initialized until onDestroy resets it.
        if (haveInitialize) {
            return;
        }
        List<String> keys = getAllKeys();
        if (keys != null && !keys.isEmpty() && mProtocols != null) {
            for (String key : keys) {
                try {
                    IResourceProtocol protocol = mProtocols.get(key);
                    if (protocol != null) {
                        // A ComponentManager first gets its no-argument initialize, then the
                        // shared initialize(event) call like every other handler.
                        if (protocol instanceof ComponentManager) {
                            (( ComponentManager ) protocol).initialize();
                        }
                        protocol.initialize(event);
                    } else {
                        String errorMessage = "initialize IResourceProtocol is null key is " + key;
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "initialize IResourceProtocol error key is "
                        + key
                        + " the error message is " + e.getMessage());
                }
            }
        }

        haveInitialize = true;
    }

    /**
     * * 
     * 容器销毁回调
     * 
     * */

    public void onDestroy() {

        List<String> keys = getAllKeys();
        if (keys != null && !keys.isEmpty() && mProtocols != null) {
            for (String key : keys) {
                try {
                    IResourceProtocol protocol = mProtocols.get(key);
                    if (protocol != null) {
                        protocol.onDestroy();
                    } else {
                        String errorMessage = "onDestroy IResourceProtocol is null key is " + key;
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "onDestroy IResourceProtocol error key is "
                        + key
                        + " the error message is " + e.getMessage());
                }
            }
            // After this the registry is empty, so protocols must be added again before the next
            // initialize. The map is cleared only when at least one key was found.
            mProtocols.clear();
        }
        haveInitialize = false;
    }

    /**
     * * 
     * 
     * 重置Protocol
     * 
     * */

    public void reset() {
        // Only ComponentManager handlers are reset; the registry and the initialized flag stay as
        // they are.
        List<String> keys = getAllKeys();
        if (keys == null || keys.isEmpty() || mProtocols == null) {
            return;
        }
        for (String key : keys) {
            try {
                IResourceProtocol protocol = mProtocols.get(key);
                if (protocol != null) {
                    if (protocol instanceof ComponentManager) {
                        (( ComponentManager ) protocol).reset();
                    }
                } else {
                    String errorMessage = "reset IResourceProtocol is null key is " + key;
                }
            } catch (Exception e) {
                Logger.e(TAG, "reset IResourceProtocol error key is "
                    + key
                    + " the error message is " + e.getMessage());
            }
        }
    }

}
