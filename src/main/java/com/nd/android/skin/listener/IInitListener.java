package com.nd.android.skin.listener;

/**
 * Told once when the skin module has finished loading its skin package.
 */
public interface IInitListener {

    void success();

    void fail(String msg);
}
