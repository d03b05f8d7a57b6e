// Stand-in for React Native's ReactPackage (a host program's native-module package), not served on Maven
// Central in a form this build can link; the SDK only keeps the packages it is given.
package com.facebook.react;

public interface ReactPackage {
}
