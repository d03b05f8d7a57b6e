/*
 * Holds an online web app announcement as a URL host string plus its component tag data.
 */
package com.nd.smartcan.appfactory.businessInterface.announce;

import com.nd.smartcan.appfactory.businessInterface.utils.Component;

/**
 *   onlineH5 App公告 定义
 */
public class AnnounceOnlineH5 {
    public String mHost = "";      //在线App设置的url
    public Component mComponent;
}
