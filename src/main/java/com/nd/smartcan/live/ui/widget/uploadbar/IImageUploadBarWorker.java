/*
 * Actions an image list hands to its owner: pick, preview, remove.
 */
package com.nd.smartcan.live.ui.widget.uploadbar;

public interface IImageUploadBarWorker {
    void startChooseImage();
    void displayImage(ImageEntity imageEntity);
    void removeImage(ImageEntity imageEntity);
}
