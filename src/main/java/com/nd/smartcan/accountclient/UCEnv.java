/*
 * Set through UCManagerBase.setEnv or setUcEnv; getEnv returns one of these.
 */
package com.nd.smartcan.accountclient;

/**
 * UC 服务环境。
 */
public enum UCEnv {
    Development, Test, QA, PreProduct, Product, AWS, PartyHome
}
