// Stand-in for me.jessyan:autosize (not served): marks a screen that keeps the system density.
// This build adapts no screen density, so the mark changes nothing.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
