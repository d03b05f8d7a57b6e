// Stand-in for the old Aliyun player SDK (com.alivc.player, vendor, not served): its video scaling
// modes, the only part the code names.
package com.alivc.player;

public class MediaPlayer {
    public enum VideoScalingMode {
        VIDEO_SCALING_MODE_SCALE_TO_FIT,
        VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    }
}
