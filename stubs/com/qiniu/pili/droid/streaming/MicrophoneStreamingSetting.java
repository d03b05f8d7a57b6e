// Stand-in for PLDroidMediaStreaming (Qiniu live push SDK, vendor, not served): the microphone settings.
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {
    private int channelConfig = android.media.AudioFormat.CHANNEL_IN_MONO;

    public MicrophoneStreamingSetting setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
        return this;
    }
}
