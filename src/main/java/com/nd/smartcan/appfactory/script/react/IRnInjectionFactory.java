/*
 * Supplies a React page with an extra native package, a view-manager creator and the component ids
 * it depends on, plus a cleanup hook.
 */
package com.nd.smartcan.appfactory.script.react;

import com.facebook.react.ReactPackage;
import com.nd.android.react.wrapper.ReactViewManagerCreator;

import java.util.List;

/**
 * react 页面按配置注入的原生包
 */
public interface IRnInjectionFactory {
    List<String> getDependComIds();

    ReactPackage getReactPackage();

    ReactViewManagerCreator getReactViewManagerCreator();

    void onDestroy();
}
