/*
 * Keeps one process-wide registry of ReactPackage objects and ReactViewManagerCreator objects.
 * Callers fill it before React pages start, and ReactContainActivity copies both lists into its
 * own package and creator lists. Packages are deduplicated by simple class name, creators are not,
 * and clean() empties all three lists together.
 */
package com.nd.smartcan.appfactory.script.react;

import com.facebook.react.ReactPackage;
import com.nd.android.react.wrapper.ReactViewManagerCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * ReactNative 初始化管理类
 * 用于在应用加载之前注册 ReactPackage 和 ReactViewManagerCreator
 */
public class NdReactInstanceManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static NdReactInstanceManager mInstance;

    private List<ReactPackage> mReactPackages;

    /**
     * Runs parallel to mReactPackages. A later package whose class has the same simple name is
     * ignored, even if it comes from a different Java package.
     */
    private List<String> mReactPackageNames;

    private List<ReactViewManagerCreator> mCreators;

    private NdReactInstanceManager(){
        this.mReactPackages = new ArrayList<>();
        this.mReactPackageNames = new ArrayList<>();
        this.mCreators = new ArrayList<>();
    }

    public static NdReactInstanceManager getInstance() {
        if (mInstance == null) {
            mInstance = new NdReactInstanceManager();
        }
        return mInstance;
    }

    public void addReactPackage(ReactPackage reactPackage) {
        if (reactPackage != null) {
            // 同一个类名的 ReactPackage 只注册一次
            String className = reactPackage.getClass().getSimpleName();
            if (!mReactPackageNames.contains(className)) {
                mReactPackageNames.add(className);
                mReactPackages.add(reactPackage);
            }
        }
    }

    public void addReactViewManagerCreator(ReactViewManagerCreator creator) {
        // Unlike addReactPackage, this adds a null or repeated creator as is.
        mCreators.add(creator);
    }

    public void clean(){
        mReactPackageNames.clear();
        mReactPackages.clear();
        mCreators.clear();
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller change the registry.
     * ReactContainActivity copies it into a new list.
     */
    public List<ReactPackage> getReactPackage() {
        return mReactPackages;
    }

    public List<ReactViewManagerCreator> getReactViewManagerCreator(){
        return mCreators;
    }
}
