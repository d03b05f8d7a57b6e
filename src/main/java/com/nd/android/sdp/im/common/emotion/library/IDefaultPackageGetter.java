package com.nd.android.sdp.im.common.emotion.library;

import java.util.List;

/**
 * Gives the ids of the emotion packages shown first, in their order.
 */
public interface IDefaultPackageGetter {
    List<String> getDefaultPackageIds();
}
