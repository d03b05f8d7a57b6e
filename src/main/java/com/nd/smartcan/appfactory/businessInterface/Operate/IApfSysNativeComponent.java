/*
 * Registers and unregisters activity lifecycle observers, with an overload that marks one as a
 * contribution observer; each returns a boolean result.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;

public interface IApfSysNativeComponent {

    boolean registerLifeCycleObserver(IActivityLifeCycle observer);

    boolean unRegisterLifeCycleObserver(IActivityLifeCycle observer);

    boolean registerLifeCycleObserver(IActivityLifeCycle observer, boolean isContributionObserver);
}
