// Stand-in for the React Native wrapper's view-manager creator (React Native is a host program);
// the SDK only keeps the creators it is given.
package com.nd.android.react.wrapper;

public interface ReactViewManagerCreator {
}
