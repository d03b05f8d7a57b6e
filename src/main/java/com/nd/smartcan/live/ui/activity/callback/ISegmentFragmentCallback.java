/*
 * Callback that forwards a click on an inner replay segment item.
 */
package com.nd.smartcan.live.ui.activity.callback;

import com.nd.smartcan.live.bean.ReplaySegment;

public interface ISegmentFragmentCallback {
    void onDisplayInnerItemClick(ReplaySegment mReplaySegment);
}
