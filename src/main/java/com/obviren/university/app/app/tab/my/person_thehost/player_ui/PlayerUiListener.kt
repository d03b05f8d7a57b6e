package com.obviren.university.app.app.tab.my.person_thehost.player_ui

/**
 * The host push screen's controls: camera, push, torch, beauty, mirror, mute, audio mix, capture,
 * picture streaming and orientation. The push screen implements it.
 */
interface PlayerUiListener {
    fun onCameraSwitchClicked()
    fun onStreamingStartClicked(recording: Boolean)
    fun onAudioMixFileSelectionClicked()
    fun onTorchClicked(status: Boolean): Boolean
    fun onAddOverlayClicked()
    fun onFaceBeautyClicked(status: Boolean)
    fun onFaceBeautyProgressChanged(progress: Int)
    fun onMuteClicked(mute: Boolean)
    fun onPreviewMirrorClicked()
    fun onEncodingMirrorClicked()
    fun onAudioMixControllerClicked()
    fun onAudioMixPlaybackClicked()
    fun onAudioMixStopClicked()
    fun onAudioMixVolumeChanged(volume: Float)
    fun onAudioMixPositionChanged(progress: Float)
    fun onSendSEIClicked()
    fun onCaptureFrameClicked()
    fun onOrientationChanged(isPortrait: Boolean): Boolean
    fun onPictureStreamingClicked()
}
