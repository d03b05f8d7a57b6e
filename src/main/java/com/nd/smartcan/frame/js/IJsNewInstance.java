package com.nd.smartcan.frame.js;

/**
 * 每次 JS 调用都新建实例的原生类（以命名空间注入）。
 */
public interface IJsNewInstance {
    /**
     * 多实例模块建好后收到的构造参数
     */
    void setConstructParam(org.json.JSONObject param);
}
