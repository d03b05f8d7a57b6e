/*
 * Called with the photo whose thumbnail was tapped, as PreviewAdapter does.
 */
package com.nd.android.sdp.common.photopicker.listener;

import com.nd.android.sdp.common.photopicker.entity.Photo;

public interface PhotoItemListener {
    void onPhotoClick(Photo photo);
}
