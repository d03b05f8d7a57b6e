package com.nd.smartcan.appfactory.script.react;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class ReactUri {
    static final String TAG = "ReactUri";
    /**
     * Null when the string constructor could not parse the URL; both getters then return null.
     */
    private URI mUri;

    public ReactUri(String protocolUrl) {
        super();
        try {
            mUri = new URI(protocolUrl);
        } catch (URISyntaxException e) {
            Logger.e("ReactUri", "传入的protocolUrl无法转成URI : " + protocolUrl);
            mUri = null;
        }
    }

    public ReactUri(PageUri protocolUrl) {
        super();
        mUri = protocolUrl.getURI();
    }

    public String getPageName() {
        if (mUri == null) {
            return null;
        }
        String uriString = mUri.getPath();
        if (TextUtils.isEmpty(uriString)
                || (uriString.lastIndexOf("/") == -1)) {
            String URIString = mUri.toString();
            Logger.e(ReactUri.class, URIString + " is a invalid uri");
            return null;
        } else if (uriString.lastIndexOf("/") != -1) {
            // For a path of "/a/index" this keeps "index".
            uriString = uriString.substring(uriString.lastIndexOf("/") + 1);
        }
        // 在这里截取所有后缀
        return uriString;
    }

    /**
     * @param plugin component id
     * @return bundle path
     */
    public String getBundleUri(Context context, String plugin) {
        if (mUri == null) {
            return null;
        }
        // 首先：取出在componentid的location地址
        LightComponent lightItem =  null;
        String componentPath = "";
        // A NullPointerException from the factory or list lookup is logged and leaves
        // componentPath empty, which returns null below.
        try {
            lightItem = LightAppFactory.getInstance().getLightComponentList().getItem(plugin, 1);
            if (lightItem != null) {
                componentPath = Path.getPath(context, plugin, lightItem.getType(), lightItem.getLocation()
                        , lightItem.getCreateTime());
            }
        } catch (NullPointerException e) {
            Logger.e(TAG, e.getMessage() + "");
        }

        if (TextUtils.isEmpty(componentPath)) {
            String uriString = mUri.toString();
            Logger.e(ReactUri.class, uriString + " is not exist");
            return null;
        }

        String uriString = mUri.getPath();
        if (TextUtils.isEmpty(uriString)
                || (uriString.lastIndexOf("/") == -1)) {
            String URIString = mUri.toString();
            Logger.e(ReactUri.class, URIString + " is a invalid uri");
            return null;
        } else if (uriString.lastIndexOf("/") != -1) {
            // For a path of "/a/index" this keeps "/a", giving componentPath + "/a/main.bundle" on
            // Android.
            uriString = uriString.substring(0, uriString.lastIndexOf("/"));
        }
        uriString = componentPath + uriString + File.separator + "main.bundle";
        // lightItem is non-null here, because componentPath is only non-empty when it was set from
        // lightItem.
        if (lightItem.getLocation() == LightComponent.Location.ASSET) {
            uriString = "assets://" + uriString;
        }
        return uriString;
    }
}
