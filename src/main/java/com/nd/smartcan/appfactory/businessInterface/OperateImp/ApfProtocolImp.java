/*
 * Looks up resource protocol handlers in AppFactory's ProtocolManager, by name string or by enum
 * constant, after checkConfiguration. When there is no manager, existProtocol returns false and
 * both getProtocol methods log a warning and return null. The string lookup folds several web
 * schemes onto one handler name.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfProtocol;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 资源协议
 */
public class ApfProtocolImp implements IApfProtocol {
    private final String TAG = "IApfProtocolImp";

    @Override
    public boolean existProtocol(String protocolName) {
        // 判断当前 addon 中是否存在 改协议配置
        AppFactory.instance().checkConfiguration();

        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
        if (protocolManager == null) {
            return false;
        }

        return protocolManager.existProtocol(protocolName);
    }

    @Override
    public IResourceProtocol getProtocol(String protocolName) {
        AppFactory.instance().checkConfiguration();

        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
        if (protocolManager == null) {
            Logger.w(TAG,"ProtocolManager is null");
            return null;
        }

        // https/local/online 都属于网络库协议
        if ("https".equals(protocolName) || "local".equals(protocolName) || "online".equals(protocolName)) {
            protocolName = "http";
        }
        return protocolManager.getProtocol(protocolName);
    }

    @Override
    public IResourceProtocol getProtocol(ProtocolConstant.TYPE_PROTOCOL protocolName) {

        AppFactory.instance().checkConfiguration();

        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
        if (protocolManager == null) {
            Logger.w(TAG,"ProtocolManager i null");
            return null;
        }

        if (protocolName != null) {
            // The enum's toString text is the lookup key, so it must equal the name the protocol
            // was registered under; a null constant gives null.
            return protocolManager.getProtocol(protocolName.toString());
        }

        return null;
    }
}
