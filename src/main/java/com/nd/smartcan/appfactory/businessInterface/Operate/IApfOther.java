/*
 * Post-login work for a user id with a skin loader listener, a task runner given a Context, and
 * component lookup by id.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.smartcan.appfactory.component.ComponentBase;

public interface IApfOther {

    void afterLogin(long uid, ILoaderListener listener);

    void callTask(Context activity);

    ComponentBase getComponent(String componentId);
}
