/*
 * hasTabPage tells whether a page URL is one of the container's tabs; goTabPage switches to it.
 */
package com.nd.smartcan.appfactory.businessInterface;

/**
 * 带标签页的容器页面：页面若是它的一个标签，就切到该标签而不是新开页面。
 */
public interface IContainInterface {
    boolean hasTabPage(String pageUrl);

    void goTabPage(String pageUrl);
}
