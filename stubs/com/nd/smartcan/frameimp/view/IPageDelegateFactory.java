// Stand-in for the SmartCan page delegate factory (com.nd.smartcan.frameimp.view), not in this tree.
package com.nd.smartcan.frameimp.view;

public interface IPageDelegateFactory {
    IPageDelegate newIPageDelegate();
}
