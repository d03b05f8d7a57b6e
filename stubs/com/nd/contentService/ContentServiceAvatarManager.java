// Stand-in for the content service's avatar helper (com.nd.contentService, not served): shows a
// user's avatar, whose address the account client gives, through Universal Image Loader.
package com.nd.contentService;

import android.widget.ImageView;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class ContentServiceAvatarManager {

    private ContentServiceAvatarManager() {
    }

    /**
     * @param circle whether the avatar is shown round (the options' displayer draws it)
     */
    public static void displayAvatar(long uid, ImageView imageView, boolean circle, DisplayImageOptions options,
                                     CsManager.CS_FILE_SIZE size) {
        String url = UCManager.getInstance().getAvatarWithUid(uid, null, size.getSize());
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, imageView, options);
        }
    }
}
