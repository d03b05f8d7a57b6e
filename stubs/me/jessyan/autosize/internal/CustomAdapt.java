// Stand-in for me.jessyan:autosize (not served): a screen that names its own design size.
// This build adapts no screen density, so the size is not read.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
