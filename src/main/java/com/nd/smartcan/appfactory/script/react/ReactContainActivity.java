/*
 * Hosts one React page opened with the extras that ReactAppManager writes, and supplies the
 * wrapper base class with React packages, view manager creators, JS bridge modules and extra
 * parameters. Packages and creators combine the NdReactInstanceManager registry with those built
 * by injection factories named in the intent extras. The factories are resolved on the first
 * getCustomReactPackage call, read by getViewManagerCreator and onCreate as the field stands, and
 * released in onDestroy. The activity also calls the LightUpdateHelper hooks in create, resume and
 * destroy, and lets a parent container take over back-key handling.
 */
package com.nd.smartcan.appfactory.script.react;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.facebook.react.ReactPackage;
import com.nd.android.react.wrapper.NdReactActivity;
import com.nd.android.react.wrapper.ReactViewManagerCreator;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.businessInterface.IKeyEventInterface;
import com.nd.smartcan.appfactory.js.AppFactoryJsInterfaceImp;
import com.nd.smartcan.appfactory.js.FileReader;
import com.nd.smartcan.appfactory.js.Language;
import com.nd.smartcan.appfactory.js.NetworkJsInterface;
import com.nd.smartcan.appfactory.lazyInit.LazyInitUtils;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.ILightAppUpdate;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.Utils.LightUpdateHelper;
import com.nd.smartcan.appfactory.script.react.jssdk.ConfigManager;
import com.nd.smartcan.appfactory.utils.ReactUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IEventDispatcher;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * React 页面的容器 Activity
 */
public class ReactContainActivity extends NdReactActivity implements IKeyEventInterface, ILightAppUpdate {

    private String TAG = ReactContainActivity.class.getSimpleName();

    /**
     * Built in onCreate from mProtocolUrl. getWantLoadLightUrl dereferences it, so that method
     * relies on onCreate having run.
     */
    private ReactUri mReactUri;

    /** 动态注入的 ReactPackage*/
    private List<ReactPackage> dynamicInjectPackage;
    /** 动态注入的 ViewManagerCreator*/
    private List<ReactViewManagerCreator> dynamicInjectCreators;

    /**
     * Filled on the first getCustomReactPackage call from the classes listed in the intent extras.
     * It is set back to null in onDestroy after each factory's onDestroy has been called.
     */
    protected List<IRnInjectionFactory> injectionFactories = null;

    /**
     * Set to true by getExtendParam when the parent implements IContainInterface, or by
     * ndDispatchKeyEvent. No shown code sets it back to false.
     */
    private boolean mIsRunInContainer = false;
    /**
     * Set by invokeDefaultOnBackPressed while in container mode, and cleared by the next back-key
     * onKeyUp.
     */
    private boolean mIsReplaceDefault = false;

    protected Map<String, Object> getContextObjects() {
        Map<String, Object> extendParam = new HashMap<>();
        String id = getIntent().getStringExtra("component_id");
        // The data path is the private data directory that Path computes for this component's
        // entry in the light component list.
        extendParam.put("data_path", Path.getPrivateDataPath(this, LightAppFactory.getInstance()
                .getLightComponentList().getItem(id, 1)));
        extendParam.put("type", "react");
        extendParam.put("component_id", id);
        return extendParam;
    }

    @Override
    public String getCurrentLightUrl() {
        return mBundleFileKey;
    }

    public List<ReactPackage> getCustomReactPackage() {
        Logger.i(TAG, "getCustomReactPackage  getAllReactPackage");
        // Both lists are resolved once and cached, so later calls reuse the same factory and
        // package objects.
        if (injectionFactories == null) {
            injectionFactories = ReactUtils.getAllInjectionFactoryClasses(ReactUtils
                    .getInjectClasses(this.getIntent().getExtras()));
        }
        if (dynamicInjectPackage == null) {
            dynamicInjectPackage = ReactUtils.getAllReactPackage(injectionFactories);
        }

        // Registry packages come first and injected ones follow. A new list is built on each call,
        // so the registry itself is never modified here.
        List<ReactPackage> allReactPackage = new ArrayList<>();
        allReactPackage.addAll(NdReactInstanceManager.getInstance().getReactPackage());
        if (dynamicInjectPackage != null && !dynamicInjectPackage.isEmpty()) {
            allReactPackage.addAll(dynamicInjectPackage);
        }
        return allReactPackage;
    }

    public Map<String, Object> getExtendParam() {
        final String componentId = this.getIntent().getStringExtra("component_id");
        final String pageName = this.getIntent().getStringExtra("page_name");
        final String pageUrl = this.getIntent().getStringExtra("protocol_url");

        // Besides building the map, this call can switch the activity into container mode.
        // _maf_top_page reports the flag as it stands after this check.
        Activity parent = this.getParent();
        if (parent != null) {
            if (parent instanceof IContainInterface) {
                mIsRunInContainer = true;
            }
        }

        return new HashMap<String, Object>() {
            {
                put("_maf_component_id", componentId);
                put("_maf_page_name", pageName);
                put("_maf_page_uri", pageUrl);
                put("_maf_top_page", mIsRunInContainer);
            }
        };
    }

    public IEventDispatcher getForeignDispatch() {
        return AppFactory.instance().getAppFactoryEventManger();
    }

    public Map<String, Class<? extends IJsNewInstance>> getInjectClasses() {
        // Each registered name-to-class-name pair is loaded by reflection. A class that cannot be
        // found is skipped after printing its stack trace, so the result can hold fewer entries
        // than were registered.
        Map<String, String> jsBridgeClasses = JsBridgeManager.getInstance().getRegisteredJsClass();
        Map<String, Class<? extends IJsNewInstance>> classMap = new HashMap<>
                (jsBridgeClasses == null ? 0 : jsBridgeClasses.size());
        if (jsBridgeClasses != null) {
            // 这里没有对key值进行唯一性判断，重名时后面的className会将前面的覆盖掉
            for (Map.Entry<String, String> entry : jsBridgeClasses.entrySet()) {
                String className = entry.getValue();
                try {
                    // The generic cast is not checked at runtime, so the class is stored whatever
                    // interfaces it implements.
                    @SuppressWarnings("unchecked")
                    Class<? extends IJsNewInstance> clazz = (Class<? extends IJsNewInstance>) Class
                            .forName(className);
                    classMap.put(entry.getKey(), clazz);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
        	}
        }
        return classMap;
    }



    public List<IJsModule> getInjectObjects() {
        //获取其他插件的JS扩展包
        List<IJsModule> jsModuleList = JsBridgeManager.getInstance().getJsBridge();
        // Five built-in modules are appended after the modules that other plugins provide.
        jsModuleList.add(new AppFactoryJsInterfaceImp());
        jsModuleList.add(new NetworkJsInterface());
        jsModuleList.add(new FileReader());
        jsModuleList.add(new Language());
        jsModuleList.add(new ConfigManager());
        return jsModuleList;
    }

    public List<ReactViewManagerCreator> getViewManagerCreator() {
        Logger.i(TAG, "getViewManagerCreator  getAllReactViewManagerCreator");
        // Uses injectionFactories as getCustomReactPackage left them. If that has not run yet, the
        // creators are built from a null factory list and then cached.
        if (dynamicInjectCreators == null) {
            dynamicInjectCreators = ReactUtils.getAllReactViewManagerCreator(injectionFactories);
        }

        List<ReactViewManagerCreator> all = new ArrayList<>();
        // As with packages, registry creators come first in a freshly built list.
        all.addAll(NdReactInstanceManager.getInstance().getReactViewManagerCreator());
        if (dynamicInjectCreators != null && !dynamicInjectCreators.isEmpty()) {
            all.addAll(dynamicInjectCreators);
        }
        return all;
    }

    @Override
    public String getWantLoadLightUrl() {
        // Recomputes the bundle location the same way ReactAppManager resolved it when building
        // the intent.
        return mReactUri.getBundleUri(this, mComponentId);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Inside a container the default back action is skipped. The flag tells onKeyUp to report
        // the key as unhandled so the parent can act on it.
        if (mIsRunInContainer) {
            mIsReplaceDefault = true;
        } else {
            mIsReplaceDefault = false;
            super.invokeDefaultOnBackPressed();
        }
    }

    /**
     * 将 ViewGroup 设为内容视图
     *
     * @param mReactRootView
     */
    public void layout(ViewGroup mReactRootView) {
        this.setContentView(mReactRootView);
    }

    @Override
    public boolean ndDispatchKeyEvent(KeyEvent event) {
        // A call through here means a container is forwarding key events, so the activity stays in
        // container mode from then on.
        mIsRunInContainer = true;
        return dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts lazy initialization for every component id named by the injection factories, in
        // the same way ReactAppManager does for the page's own plugin.
        LazyInitUtils.startComponentInit(ReactUtils.getAllComponentIds(injectionFactories));
        if (mComponentId != null) {
            LightUpdateHelper.onCreate(mComponentId, 1);
        }
        mReactUri = new ReactUri(mProtocolUrl);
    }

    @Override
    protected void onDestroy() {
        // Uses the same id and type argument as the onCreate and onResume hooks.
        if (mComponentId != null) {
            LightUpdateHelper.onDestroy(mComponentId, 1);
        }

        if (injectionFactories != null) {
            for (IRnInjectionFactory injectionFactory : injectionFactories) {
                try {
                    // A failing factory is only logged, and the remaining factories still get
                    // their onDestroy call.
                    injectionFactory.onDestroy();
                } catch (Exception e) {
                    Logger.i(TAG, "调用反射类的 onDestroy 异常，不影响功能" + e.getMessage());
                }
            }
            injectionFactories.clear();
            injectionFactories = null;
        }

        if (dynamicInjectPackage != null) {
            dynamicInjectPackage.clear();
            dynamicInjectPackage = null;
        }

        if (dynamicInjectCreators != null) {
            dynamicInjectCreators.clear();
            dynamicInjectCreators = null;
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            boolean back = super.onKeyUp(keyCode, event);
            // If the base class handled the back key while the default action was deferred to a
            // container, false is returned so the key still reaches the parent. Either way, the
            // flag is cleared on every back-key release.
            if (back && mIsReplaceDefault) {
                mIsReplaceDefault = false;
                return false;
            } else {
                mIsReplaceDefault = false;
                return back;
            }
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mComponentId != null) {
            LightUpdateHelper.onResume(ReactContainActivity.this, ReactContainActivity.this, mComponentId,
                    1);
        }
    }

    public boolean registerMenu(Map<String, String> menusParam) {
        // Menu registration is not supported here, and this always reports false.
        return false;
    }

    @Override
    public void reload(String url) {
        // Forwards to the base reload with true as its second argument.
        super.reload(url, true);
    }

    public boolean unRegisterMenu(String pageUrl) {
        return false;
    }
}
