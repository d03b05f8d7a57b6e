// Stand-in for the Lebo cast SDK (vendor, not served): whether the SDK is ready.
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
