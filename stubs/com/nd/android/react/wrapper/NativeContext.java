// Stand-in for the React Native wrapper's native-call context (React Native is a host program):
// the context a React page hands to a native js module.
package com.nd.android.react.wrapper;

import com.nd.smartcan.frame.js.INativeContext;

public abstract class NativeContext implements INativeContext {
}
