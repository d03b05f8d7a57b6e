/*
 * Keeps a process-wide table of which JavaScript API calls each business may make, and answers
 * access checks from it. setAccList fills the table from AccessBean lists, and allowAccessMethod
 * looks keys up in the same business-plus-method form. Calls with no entry in the table are
 * allowed.
 */
package com.nd.smartcan.appfactory.script.webkit.authorization;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.webview.outerInterface.IJsAccessControl;

import java.util.HashMap;
import java.util.List;

public final class JsAccessControlImp implements IJsAccessControl {

    // 实例对象
    private static volatile JsAccessControlImp mManager;
    private HashMap<String, Boolean> accMap = null;

    private JsAccessControlImp() {
        accMap = new HashMap<>();
    }

    /**
     * 单例，轻量级
     */
    public static JsAccessControlImp instance() {

        if (mManager == null) {
            synchronized (JsAccessControlImp.class) {
                if (mManager == null) {
                    mManager = new JsAccessControlImp();
                }
            }
        }
        return mManager;
    }

    @Override
    public boolean allowAccessMethod(String bizName, String method, String url) {
        // Keys are joined with no separator, so business "ab" with method "c" and business "a"
        // with method "bc" both look up "abc".
        Boolean permitted = accMap.get(bizName + method);
        // 权限表中未配置的接口允许访问，已配置的按权限表结果处理
        boolean result = permitted == null || permitted;
        Logger.w("JsAccessControlImp", "check access result is " + result + " [" + bizName + "] method=[" + method + "] url=" + url);

        return result;
    }

    /**
     * Only adds or overwrites entries and never removes them, so a later list changes only the
     * keys it names. A null list or a null api list adds nothing.
     */
    public void setAccList(String tag,List<AccessBean> list){
        Logger.w("JsAccessControlImp",tag + "reset setAccList");
        if(null!=list) {
            for (AccessBean bean : list) {
                if(null!=bean.getApis())
                for (AccessDetailBean bean1 : bean.getApis()) {
                    accMap.put(bean.getName() + bean1.getApi(), bean1.isPermitted());
                }
            }
        }
    }
}
