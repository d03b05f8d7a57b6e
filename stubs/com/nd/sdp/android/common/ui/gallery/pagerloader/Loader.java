// Part of the stand-in for the full-screen gallery library (com.nd.sdp.android.common.ui.gallery,
// not served): a pager of images and videos laid over the activity, with the caller's own views
// on top; no opening/closing transition.
package com.nd.sdp.android.common.ui.gallery.pagerloader;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.page.video.GalleryVideo;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The page views by kind of page: the registered loaders first, else an image (through Glide) or a
 * video view.
 */
public class Loader {
    private final Context context;
    private final Map<Class<?>, PageLoader<?>> loaders = new LinkedHashMap<>();

    private Loader(Context context) {
        this.context = context;
    }

    public static Loader with(Context context) {
        return new Loader(context);
    }

    public <T extends GalleryData> Loader register(Class<T> type, PageLoader<T> loader) {
        loaders.put(type, loader);
        return this;
    }

    @SuppressWarnings("unchecked")
    public View createView(ViewGroup container, GalleryData data) {
        for (Map.Entry<Class<?>, PageLoader<?>> entry : loaders.entrySet()) {
            if (entry.getKey().isInstance(data)) {
                return ((PageLoader<GalleryData>) entry.getValue()).createView(container, data);
            }
        }
        if (data instanceof GalleryImage) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Uri uri = ((GalleryImage) data).uri;
            Glide.with(image).load(uri).thumbnail(Glide.with(image).load(((GalleryImage) data).previewUri)).into(image);
            return image;
        }
        VideoView video = new VideoView(context);
        video.setMediaController(new MediaController(context));
        video.setVideoURI(((GalleryVideo) data).originVideoUri);
        return video;
    }
}
