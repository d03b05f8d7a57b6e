/*
 * Declares the app-wide skin operations: initialising with a SkinConfig, changing to a skin
 * package at a path with loader callbacks, saving and reading the chosen path, and attaching or
 * detaching ISkinUpdate observers that skin updates notify.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.Resources;
import android.view.Menu;
import android.view.View;

import com.nd.android.skin.SkinConfig;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.listener.ISkinUpdate;

/**
 * The app-wide skin state: the system skin context, the skin in use and its observers.
 */
public interface ISkinManager {

    void addSkinChangeableView(Context context, View view, String attrName, int resEntryId);

    void attach(ISkinUpdate observer);

    void changeSkin(Context context, String skinPkgPath, ILoaderListener callback);

    SkinMenu createSkinMenu(Context context, SkinContext skinContext, Menu menu, int menuId);

    void detach(ISkinUpdate observer);

    String getCustomSkin(Context context);

    SkinContext getSystemSkinContext();

    void init(Context context, SkinConfig skinConfig);

    boolean isDefaultSkin();

    boolean isDefaultSkin(Context context);

    void notifySkinUpdate(String skinPackagePath, Resources skinResources, String skinPackage);

    void notifySkinUpdateWithoutCallback(String skinPackagePath, Resources skinResources, String skinPackage);

    void saveSkinPath(Context context, String skinPackagePath);
}
