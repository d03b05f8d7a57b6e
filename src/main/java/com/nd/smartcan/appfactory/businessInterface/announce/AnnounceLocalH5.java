/*
 * Holds a local web app announcement: its host address, version string, and the name and namespace
 * of the component it belongs to.
 */
package com.nd.smartcan.appfactory.businessInterface.announce;

import com.nd.smartcan.appfactory.businessInterface.utils.Component;

/**
 *  本地网页App公告 定义
 */
public class AnnounceLocalH5 {
    public String mHost = "";        //本地h5网页地址
    public String mVersion = "";                    //本地h5版本号
    public Component mComponent;          //本地h5的基本信息，组件名、namespace
}
