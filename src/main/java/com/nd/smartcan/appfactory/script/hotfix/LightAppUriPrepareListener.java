/*
 * Single callback that receives the address of the prepared light-app files.
 */
package com.nd.smartcan.appfactory.script.hotfix;

/**
 * 轻应用文件准备好后的回调
 */
public interface LightAppUriPrepareListener {
    void onPrepared(String uri);
}
