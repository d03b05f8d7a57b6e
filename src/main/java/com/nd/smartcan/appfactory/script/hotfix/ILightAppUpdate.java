/*
 * A page that can compare the light-app address it has loaded with the one it should load, and
 * reload.
 */
package com.nd.smartcan.appfactory.script.hotfix;

/**
 * 轻应用页面：当前加载的地址、应加载的地址与重新加载
 */
public interface ILightAppUpdate {
    String getCurrentLightUrl();

    String getWantLoadLightUrl();

    void reload(String url);
}
