// Stand-in for the wheel view library (com.nd.social.wheelview, not served): told when a wheel's
// current item changes.
package com.nd.social.wheelview.wheel.listener;

import com.nd.social.wheelview.wheel.WheelView;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
