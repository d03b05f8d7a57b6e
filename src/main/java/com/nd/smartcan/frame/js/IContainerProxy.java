package com.nd.smartcan.frame.js;

/**
 * JS 调用方所在的容器（网页或 React 视图）。
 */
public interface IContainerProxy {
}
