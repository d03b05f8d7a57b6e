// Stand-in for the SmartCan page delegate interface (com.nd.smartcan.frameimp.view), not in this tree.
package com.nd.smartcan.frameimp.view;

public interface IPageDelegate {
    void setTarget(Object target);

    void onStart();

    void onStop();
}
