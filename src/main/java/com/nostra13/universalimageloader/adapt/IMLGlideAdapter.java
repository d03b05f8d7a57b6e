/*
 * Lets Glide load images into Universal Image Loader `ImageAware` views by adapting each one into
 * a Glide `Target`. When the wrapped view is an `ImageView`, the adapter returns Glide's own
 * `ImageView` target. Otherwise it wraps the `ImageAware` in `ImageLoaderTarget`. That target
 * forwards placeholder, error, result and cleared drawables to `setImageDrawable`. It stores the
 * Glide request both in a field and in a tag on the wrapped view.
 */
package com.nostra13.universalimageloader.adapt;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.nd.smartcan.selfimageloader.R;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.zen.android.monet.core.target.TargetAdapter;

/**
 * [Description] <br/>
 * 让{@link com.nostra13.universalimageloader.core.imageaware.ImageAware}支持{@link com.bumptech.glide.request.target.Target}
 */
public class IMLGlideAdapter implements TargetAdapter<ImageAware, Target> {
    public Class<Target> getResultClass() {
        return Target.class;
    }

    public Class<ImageAware> getSourceClass() {
        return ImageAware.class;
    }

    /**
     * If the wrapped view is null, or is a view other than an `ImageView`, the fallback target is
     * used. It draws only through the `ImageAware` interface.
     */
    @Override
    public Target adapt(ImageAware source) {
        View view = source.getWrappedView();
        if (view != null && view instanceof ImageView) {
            return new GlideDrawableImageViewTarget((ImageView) view);
        } else {
            return new ImageLoaderTarget(source);
        }
    }

    /**
     * Glide's lifecycle callbacks are ignored here. Loading state is shown only through the
     * drawables passed to the `ImageAware`.
     */
    private static class ImageLoaderTarget implements Target<Drawable> {
        private final ImageAware mImageAware;
        private Request request;

        ImageLoaderTarget(ImageAware imageAware) {
            mImageAware = imageAware;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            mImageAware.setImageDrawable(placeholder);
        }

        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            mImageAware.setImageDrawable(errorDrawable);
        }

        @Override
        public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
            mImageAware.setImageDrawable(resource);
            // Animated Glide drawables do not play until `start` is called, so this starts them
            // once they are shown.
            if (resource instanceof GlideDrawable) {
                ((GlideDrawable) resource).start();
            }
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            mImageAware.setImageDrawable(placeholder);
        }

        /**
         * Glide view tag
         */
        @SuppressWarnings("ResourceType")
        @Override
        public void setRequest(Request request) {
            // The request is also written to a view tag. A later target wrapping the same view,
            // whose own field is still null, can then find it through `getRequest`.
            this.request = request;
            View wrappedView = mImageAware.getWrappedView();
            if (wrappedView != null) {
                final int tagId = R.id.sdp_imageloader_tag_request;
                wrappedView.setTag(tagId, request);
            }
        }

        /**
         * Glide view tag
         */
        @SuppressWarnings("ResourceType")
        @Override
        public Request getRequest() {
            // If this target has no request of its own, it falls back to the tag on the wrapped
            // view. With no view, it returns the null field.
            if (request == null) {
                View wrappedView = mImageAware.getWrappedView();
                if (wrappedView != null) {
                    return (Request) wrappedView.getTag(R.id.sdp_imageloader_tag_request);
                }
            }
            return request;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }

        /**
         * The callback runs immediately with `SIZE_ORIGINAL` for both sides, so Glide loads the
         * image at its own size and never waits for the view to be measured.
         */
        @Override
        public void getSize(SizeReadyCallback cb) {
            cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
        }
    }
}
