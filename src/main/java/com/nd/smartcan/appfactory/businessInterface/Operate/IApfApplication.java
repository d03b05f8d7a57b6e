/*
 * Application-level services. It gives the app language and the supported languages, and storage
 * directories for the app and for each component. It gives the application context and a UI-thread
 * handler. Application callbacks are registered through it and unregistered by passing the same
 * object.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;
import android.os.Handler;
import com.nd.smartcan.appfactory.delegate.IApplicationCallback;
import java.util.Map;

public interface IApfApplication {

    String getAppLanguage();

    String getAppRootSdCardDir(Context context);

    Map<String, Object> getAppSupportedLanguagesMap();

    Context getApplicationContext();

    String getDataDir(String componentId);

    Handler getUiHandler();

    void registerApplicationCallback(IApplicationCallback applicationCallback);

    void unregisterApplicationCallback(IApplicationCallback applicationCallback);
}
