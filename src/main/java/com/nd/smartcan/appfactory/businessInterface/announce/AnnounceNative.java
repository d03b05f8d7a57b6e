/*
 * Holds a native app announcement: a type key, the Android package name and the component tag
 * data.
 */
package com.nd.smartcan.appfactory.businessInterface.announce;

import com.nd.smartcan.appfactory.businessInterface.utils.Component;

/**
 *   启动类App公告 定义
 */
public class AnnounceNative {
    public String mType = "";              //原生App类型key
    public String mAndroid = "";           //原生App制定，android中填写原生App的包名

    public Component mComponent;     //App公告中的Component标签信息
}
