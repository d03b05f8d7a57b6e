/*
 * Callback for a replay segment list: it reports whether the data is empty and forwards clicks on
 * inner segment items.
 */
package com.nd.smartcan.live.ui.activity.callback;

import com.nd.smartcan.live.bean.ReplaySegment;

public interface ISegmentActivityCallback {
    void notifyDataIsEmpty(boolean empty);

    void onDisplayInnerItemClick(ReplaySegment mReplaySegment);
}
