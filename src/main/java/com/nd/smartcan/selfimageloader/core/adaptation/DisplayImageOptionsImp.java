/*
 * Converts the loader's own CsDisplayImageOptions into Universal Image Loader's
 * DisplayImageOptions once, in the constructor, and hands the built object out unchanged through
 * getDisplayImageOptions.
 */
package com.nd.smartcan.selfimageloader.core.adaptation;

import com.nd.smartcan.selfimageloader.core.CsDisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * CsDisplayImageOptions as the image loader's DisplayImageOptions (null stays null: the loader's
 * defaults apply).
 */
public final class DisplayImageOptionsImp {
    private final DisplayImageOptions mOptions;

    public DisplayImageOptionsImp(CsDisplayImageOptions options) {
        if (options == null) {
            mOptions = null;
            return;
        }
        // Each placeholder resource, the reset, memory and disk caching flags, the delay, the EXIF
        // flag, the downloader extra and the handler are copied one to one.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(options.getImageResOnLoading())
                .showImageForEmptyUri(options.getImageResForEmptyUri())
                .showImageOnFail(options.getImageResOnFail())
                .resetViewBeforeLoading(options.isResetViewBeforeLoading())
                .cacheInMemory(options.isCacheInMemory())
                .cacheOnDisk(options.isCacheOnDisk())
                .delayBeforeLoading(options.getDelayBeforeLoading())
                .considerExifParams(options.isConsiderExifParams())
                .extraForDownloader(options.getExtraForDownloader())
                .handler(options.getHandler());
        // A displayer is passed on only when one is set, so a null never reaches the builder and
        // its own displayer setting is left as it is.
        if (options.getDisplayer() != null) {
            builder.displayer(options.getDisplayer());
        }
        mOptions = builder.build();
    }

    public DisplayImageOptions getDisplayImageOptions() {
        return mOptions;
    }
}
