/*
 * Answers whether a component id is known to AppFactory, comparing it with an id built from each
 * registered entry's namespace and name, and optionally loading the component first.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfComponent;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.lazyInit.LazyInitUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;

/*
 *IApfComponent  <br>
 */
public class ApfComponentImp implements IApfComponent {

    private static final String TAG = "IApfComponentImp";

    @Override
    public boolean componentExist(String key) {
        // The one-argument form always asks for lazy loading before the lookup.
        return componentExist(key, true);
    }

    @Override
    public boolean componentExist(String key, Boolean loadComponent) {
        if(TextUtils.isEmpty(key)){
            Logger.e(TAG, "组件名为空");
            return false;
        }
        // This id reports true without loading the component or scanning the entries.
        if (TextUtils.equals("com.nd.apf.h5.widget", key)) {
            Logger.e(TAG, "特殊处理:com.nd.apf.h5.widget");
            return true;
        }
        // loadComponent is unboxed here, so it must not be null.
        if(loadComponent){
            LazyInitUtils.initComponent(key);
        }

        String comId = "";
        for (ComponentEntry entry : AppFactory.instance().getComponentEntries()){
            boolean equals;
            try {
                comId = ProtocolUtils.getComId(entry.mNamespace, entry.mName);
                equals = TextUtils.equals(comId, key);
            }catch (Exception e){
                Logger.e(TAG, "组件异常 key " + comId + " error is " + e.getMessage());
                return false;
            }
            if(equals){
                return true;
            }
        }
        Logger.e(TAG, "组件不存在");
        return false;
    }
}
