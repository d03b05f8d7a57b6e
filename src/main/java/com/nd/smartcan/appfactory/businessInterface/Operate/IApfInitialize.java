/*
 * The app factory's startup steps: init with a configuration, optionally with component entries.
 * Hooks run before and after the build, then a final step that is given the start time, plus
 * reading the language before init.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import java.util.List;

public interface IApfInitialize {

    void init(AppFactoryConfig apfConfig);

    void init(AppFactoryConfig apfConfig, List<ComponentEntry> entries);

    void buildBefore(AppFactoryConfig apfConfig);

    void buildAfter(AppFactoryConfig apfConfig);

    void initializeAppFacAfter(AppFactoryConfig apfConfig, long allBeginTime);

    String getLangBeforeInit(Context context);
}
