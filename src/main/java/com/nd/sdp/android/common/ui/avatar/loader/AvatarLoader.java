/*
 * Builds a one-shot avatar request. with() makes a fresh loader, placeholder and load store their
 * values, and into() turns the uid into a UC avatar address. It then hands that address to Glide
 * with a circle crop and the placeholder.
 */
package com.nd.sdp.android.common.ui.avatar.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.nd.smartcan.accountclient.UCManager;

/**
 * Shows a UC user's avatar, round, in an image view: AvatarLoader.with(ctx).placeholder(d)
 * .load(uid).into(imageView).
 */
public final class AvatarLoader {

    /**
     * Size passed to UC for every avatar, whatever the image view's size.
     */
    private static final int AVATAR_SIZE = 80;

    private final Context context;
    private Drawable placeholder;
    private String uid;

    private AvatarLoader(Context context) {
        this.context = context;
    }

    public static AvatarLoader with(Context context) {
        return new AvatarLoader(context);
    }

    public AvatarLoader placeholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public AvatarLoader load(String uid) {
        this.uid = uid;
        return this;
    }

    public void into(ImageView imageView) {
        String url = null;
        // Only an all-digit uid is looked up, so Long.parseLong never sees letters or an empty
        // string. Any other uid leaves url null.
        if (!TextUtils.isEmpty(uid) && TextUtils.isDigitsOnly(uid)) {
            url = UCManager.getInstance().getAvatarWithUid(Long.parseLong(uid), null, AVATAR_SIZE);
        }
        // Builds the Glide request anew on each call, so into can be called again for another view
        // with the same uid and placeholder.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(placeholder).into(imageView);
    }
}
