/*
 * Looks up resource protocols by name or by enum type, and checks whether a named protocol exists.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;

public interface IApfProtocol {

    boolean existProtocol(String protocolName);

    IResourceProtocol getProtocol(String protocolName);

    IResourceProtocol getProtocol(ProtocolConstant.TYPE_PROTOCOL protocolName);
}
