package com.nd.smartcan.selfimageloader.core;

/**
 * 图片加载器所用的内容服务管理方（由业务方经 CsImageLoader.setICsManager 给出）。
 */
public interface ICsManager {
}
