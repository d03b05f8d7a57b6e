/*
 * Contract for a reminder overlay: report its current style and switch to another one.
 */
package com.nd.smartcan.live.ui.widget.remindview;

public interface UserRemindInterface {

    Style getCurrentPlayState();

    /**
     * bid：用于点预约时请求参数
     */
    void switchRemind(Style style, String liveContent, String bid);
}
