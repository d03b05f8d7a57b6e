/*
 * Lets a container pass a key event to a child page; the return value tells whether it was
 * consumed.
 */
package com.nd.smartcan.appfactory.businessInterface;

import android.view.KeyEvent;

/**
 * 容器页把按键交给子页面处理
 */
public interface IKeyEventInterface {
    boolean ndDispatchKeyEvent(KeyEvent event);
}
