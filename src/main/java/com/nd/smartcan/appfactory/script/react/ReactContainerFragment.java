/*
 * Builds and hosts a React Native page for a light-app component inside a fragment. The static
 * factory checks a "react" protocol URL, finds the bundle path through ReactUri, and stores the
 * component id, page name, debug flag and each query parameter in the fragment arguments, with the
 * parameter keys listed under "param_key_list". At runtime, onCreate builds mReactUri from the
 * inherited protocol URL and starts lazy component init. getCustomReactPackage fills
 * injectionFactories from the arguments, and getViewManagerCreator reads that field. onCreate,
 * onResume and onDestroy report to LightUpdateHelper, and onDestroy also releases the factories
 * and the cached package and creator lists.
 */
package com.nd.smartcan.appfactory.script.react;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.nd.android.react.wrapper.NdReactFragment;
import com.nd.android.react.wrapper.ReactViewManagerCreator;
import com.nd.smartcan.appfactory.AppFactory;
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
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.react.jssdk.ConfigManager;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.ReactUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IEventDispatcher;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 提供给外部使用的fragment类,主要是进行构造以及业务实现
 */
public class ReactContainerFragment extends NdReactFragment implements ILightAppUpdate {
    private String TAG = ReactContainerFragment.class.getName();
    /**
     * Filled lazily by getCustomReactPackage from the injection classes named in the arguments.
     * onCreate and getViewManagerCreator read it, and onDestroy calls onDestroy on each factory,
     * then clears it and sets it to null.
     */
    protected List<IRnInjectionFactory> injectionFactories = null;
    /**
     * Set in onCreate; getWantLoadLightUrl uses it to work out the bundle path again from the
     * component's current install.
     */
    private ReactUri mReactUri;
    /**
     * Cached on the first getViewManagerCreator call and appended after the resident creators;
     * cleared in onDestroy.
     */
    private List<ReactViewManagerCreator> dynamicInjectCreators;
    /**
     * Cached on the first getCustomReactPackage call and appended after the resident packages;
     * cleared in onDestroy.
     */
    private List<ReactPackage> dynamicInjectPackage;

    //创建客户端fragment入口
    public static Fragment getReactFragment(Context context, String protocolUrl) {
        Fragment fragment = new ReactContainerFragment();
        Bundle bundle = new Bundle();

        PageUri uri = new PageUri(protocolUrl);
        // Any failed check below returns null, so callers must handle a null fragment.
        if (!"react".equals(uri.getProtocol())) {
            Logger.e(ReactContainerFragment.class, "uir is invalid: " + protocolUrl);
            return null;
        }

        String plugin = uri.getPlugin();
        String pageName = uri.getPageName();
        if (TextUtils.isEmpty(plugin) || TextUtils.isEmpty(pageName)) {
            Logger.e(ReactContainerFragment.class, "plugin and page are all necessary!");
            return null;
        }

        // The page name is taken again from ReactUri as the last path segment, so a path of
        // "/a/index" gives "index".
        ReactUri reactUri = new ReactUri(uri);
        pageName = reactUri.getPageName();
        if (TextUtils.isEmpty(pageName)) {
            Logger.e(ReactContainerFragment.class, uri + " is invalid");
            return null;
        }

        bundle.putString("protocol_url", uri.getPageUrl());

        // Returns null when the component is not in the light component list or the path has no
        // "/", and both cases end here with null.
        String bundleUri = reactUri.getBundleUri(context, plugin);
        if (TextUtils.isEmpty(bundleUri)) {
            Logger.e(ReactContainerFragment.class, uri + " is invalid");
            return null;
        }
        bundle.putString("bundle_name", bundleUri);

        if (ConfigUtils.isRelease(context)) {
            // 释放debug版本
            bundle.putBoolean("is_debug", false);
        } else {
            bundle.putBoolean("is_debug", true);
        }

        // 组件号
        bundle.putString("component_id", plugin);
        // 页面名称
        bundle.putString("page_name", pageName);
        // 传递参数名称列表
        ArrayList<String> paramList = new ArrayList<>();

        // 序列串参数(到输出参数 output 的串关系 , 无序列串时为初始调用)
        String seq = uri.getPageSeq();
        // seq is recorded in paramList, so readers of "param_key_list" treat it like any other
        // parameter.
        if (!TextUtils.isEmpty(seq)) {
            bundle.putString("seq", seq);
            paramList.add("seq");
        }

        //增加参数传递
        Map<String, String> param =  uri.getParam();
        // These keys are put after the fixed ones, so a query parameter named "page_name" or
        // "component_id" replaces the value stored above.
        if (param != null) {
            Set<String> set = param.keySet();
            for (String key : set) {
                paramList.add(key);
                bundle.putString(key, param.get(key));
            }
        }

        bundle.putStringArrayList("param_key_list", paramList);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * 屏蔽掉所用父类的onBackPressed方法
     */
    public void invokeDefaultOnBackPressed() {
    }

    public void finish() {

    }


    /**
     * Looks up the component with type 1 by the id stored in the arguments and exposes its private
     * data path, the type "react" and the id.
     */
    protected Map<String, Object> getContextObjects() {
        Map<String, Object> contextObjects = new HashMap<>();

        String plugin = getArguments().getString("component_id");
        LightComponent item = LightAppFactory.getInstance().getLightComponentList().getItem(plugin, 1);

        String privateDataPath = Path.getPrivateDataPath(getActivity(), item);

        contextObjects.put("data_path", privateDataPath);

        contextObjects.put("type", "react");
        contextObjects.put("component_id", plugin);

        return contextObjects;
    }

    @Override
    public String getCurrentLightUrl() {
        return mBundleFileKey;
    }

    @Override
    public String getWantLoadLightUrl() {
        // Paired with getCurrentLightUrl: this path is worked out again from the component's
        // current install, while the other returns the inherited mBundleFileKey.
        return mReactUri.getBundleUri(getActivity(), mComponentId);
    }

    @Override
    public void reload(String new_params) {
        super.reload(new_params, true);
    }


    /**
     * Resolves each registered JS class name with Class.forName. Names that cannot be loaded are
     * skipped after printing the stack trace. The cast is unchecked, so no type check is done
     * here.
     */
    public Map<String, Class<? extends IJsNewInstance>> getInjectClasses() {
        Map<String, String> jsClass = JsBridgeManager.getInstance().getRegisteredJsClass();
        Map<String, Class<? extends IJsNewInstance>> injectClasses = new HashMap<>(jsClass == null ? 0 : jsClass.size());



        if (jsClass != null) {
            for (Map.Entry<String, String> entry : jsClass.entrySet()) {

                String className= entry.getValue();

                Class<?> clazzReturn = null;

                try {
                    clazzReturn = Class.forName(className);
                    Class<? extends IJsNewInstance> clazz = (Class<? extends IJsNewInstance>) clazzReturn;

                    injectClasses.put(entry.getKey(), clazz);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }


            }
        }

        return injectClasses;
    }


    public List<IJsModule> getInjectObjects() {
        List<IJsModule> jsModules = JsBridgeManager.getInstance().getJsBridge();

        // The built-in modules are appended after the bridges returned by JsBridgeManager.
        jsModules.add(new AppFactoryJsInterfaceImp());

        jsModules.add(new NetworkJsInterface());
        jsModules.add(new FileReader());
        jsModules.add(new Language());
        jsModules.add(new ConfigManager());

        return jsModules;
    }

    public IEventDispatcher getForeignDispatch() {
        return AppFactory.instance().getAppFactoryEventManger();
    }

    /**
     * Menu registration is not handled here and always reports false.
     */
    public boolean registerMenu(Map<String, String> map) {
        return false;
    }

    public boolean unRegisterMenu(String s) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lifecycle reports to LightUpdateHelper are made only when a component id is known; the
        // same guard is used in onResume and onDestroy.
        if (null != mComponentId) {
            LightUpdateHelper.onCreate(mComponentId, 1);
        }

        mReactUri = new ReactUri(this.mProtocolUrl);
        // Passes the component ids of whatever injectionFactories holds at this point to lazy
        // init.
        LazyInitUtils.startComponentInit(ReactUtils.getAllComponentIds(injectionFactories));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != mComponentId) {
            LightUpdateHelper.onResume(this, getActivity(), mComponentId, 1);
        }
    }

    public List<ReactPackage> getCustomReactPackage(){
        Logger.i(TAG, "getCustomReactPackage  getAllReactPackage");
        // The factories are built once, from the injection class names in the arguments, and
        // reused until onDestroy.
        if (injectionFactories == null) {
            // 获取注入类工厂
            injectionFactories = ReactUtils.getAllInjectionFactoryClasses(ReactUtils.getInjectClasses(getArguments()));
        }

        if (dynamicInjectPackage == null) {
            dynamicInjectPackage = ReactUtils.getAllReactPackage(injectionFactories);
        }

        // 常驻类的ReactPackage加上动态注入类的ReactPackage
        List<ReactPackage> packages = new ArrayList<ReactPackage>();
        // Resident packages come first, then the dynamic ones, so the dynamic ones follow in the
        // list order.
        packages.addAll(NdReactInstanceManager.getInstance().getReactPackage());

        if ((dynamicInjectPackage != null) && !dynamicInjectPackage.isEmpty()) {
            packages.addAll(dynamicInjectPackage);
        }

        return packages;
    }

    public List<ReactViewManagerCreator> getViewManagerCreator(){
        Logger.i(TAG, "getViewManagerCreator  getAllReactViewManagerCreator");
        if (dynamicInjectCreators == null) {
            // Uses injectionFactories as getCustomReactPackage left it.
            dynamicInjectCreators = ReactUtils.getAllReactViewManagerCreator(injectionFactories);
        }
        // 常驻类的ViewManagerCreator加上动态注入类的ViewManagerCreator
        List<ReactViewManagerCreator> creators = new ArrayList<ReactViewManagerCreator>();
        creators.addAll(NdReactInstanceManager.getInstance().getReactViewManagerCreator());

        if ((dynamicInjectCreators != null) && !dynamicInjectCreators.isEmpty()) {
            creators.addAll(dynamicInjectCreators);
        }

        return creators;
    }


    @Override
    public void onDestroy() {
        if (null != mComponentId) {
            LightUpdateHelper.onDestroy(mComponentId, 1);
        }

        if (injectionFactories != null) {
            // Each factory's exception is logged and ignored, so one failing factory does not stop
            // the rest from being destroyed.
            for (IRnInjectionFactory rnInjectionFactory : injectionFactories) {
                try {
                    rnInjectionFactory.onDestroy();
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
        // The parent is destroyed only after the injected resources are released.
        super.onDestroy();
    }
}
