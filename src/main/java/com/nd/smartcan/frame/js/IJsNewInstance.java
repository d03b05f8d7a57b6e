package com.nd.smartcan.frame.js;

/**
 * 每次 JS 调用都新建实例的原生类（以命名空间注入）。
 */
public interface IJsNewInstance {
}
