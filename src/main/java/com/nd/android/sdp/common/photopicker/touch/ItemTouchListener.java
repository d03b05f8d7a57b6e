/*
 * Receives the from and to adapter positions of one drag step.
 */
package com.nd.android.sdp.common.photopicker.touch;

public interface ItemTouchListener {
    void itemTouchOnMove(int srcPosition, int targetPosition);
}
