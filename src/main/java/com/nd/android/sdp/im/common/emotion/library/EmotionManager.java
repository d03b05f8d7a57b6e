/*
 * Keeps one app-wide registry of emotion groups keyed by group id and turns text into spans
 * carrying emotion images. decode runs every decoder of the current EmotionConfig in order over
 * one Spannable. The default config holds a single decoder that finds "[group:id]" tags and looks
 * them up in the groups loaded by initData, so initData must run before decoding or no tag finds
 * its emotion. The file-strategy factory is kept here for other code to fetch, and both it and the
 * config can be replaced.
 */
package com.nd.android.sdp.im.common.emotion.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;

import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.decode.IDecoder;
import com.nd.android.sdp.im.common.emotion.library.getter.assets.AssetsGroups;
import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;
import com.nd.android.sdp.im.common.emotion.library.stragedy.IAssetsStragedyFactory;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.PresetConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.PresetConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.PresetFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.utils.ImageUtils;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The emotion groups of the app and the decoding of emotion texts ("[group:id]") into images.
 */
public final class EmotionManager {
    private static final EmotionManager INSTANCE = new EmotionManager();
    /**
     * Group and id must consist of word characters (letters, digits, underscore); a tag with other
     * characters is never matched.
     */
    private static final Pattern TAG = Pattern.compile("\\[(\\w*):(\\w*)\\]");

    /**
     * Keeps the order of AssetsGroups' list; a later group with the same id replaces the earlier
     * one.
     */
    private final LinkedHashMap<String, Group> mGroups = new LinkedHashMap<>();
    /**
     * The default decoder ignores textSize and sizes each image square at emotionSize.
     */
    private EmotionConfig mConfigs = new EmotionConfig().addDecoder(new IDecoder() {
        @Override
        public void decode(Spannable text, int emotionSize, int textSize) {
            decodeTags(text, emotionSize);
        }
    });
    private IAssetsStragedyFactory mAssetsStragedyFactory = new IAssetsStragedyFactory() {
        // One PresetFileStragedy is shared by every caller of getFileStragedy, while the configs
        // strategies are made anew on each call.
        private final IFileStragedy mStragedy = new PresetFileStragedy();

        @Override
        public IFileStragedy getFileStragedy() {
            return mStragedy;
        }

        @Override
        public IConfigsStragedy getAssetsConfigs() {
            return new PresetConfigsStragedy();
        }

        @Override
        public IConfigFileStragedy getConfigFileStragedy(Context context, String config) {
            return new PresetConfigFileStragedy(context, config);
        }
    };

    private EmotionManager() {
    }

    public static EmotionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the groups bundled with the app, once.
     */
    public synchronized void initData(Context context) {
        // A non-empty map marks loading as done, so later calls with another context change
        // nothing; synchronized keeps two threads from loading at once.
        if (!mGroups.isEmpty()) {
            return;
        }
        for (Group group : AssetsGroups.getAssetsGroups(context)) {
            mGroups.put(group.getId(), group);
        }
    }

    /**
     * The live map is returned, so changes made through it affect every later decode.
     */
    public LinkedHashMap<String, Group> getGroups() {
        return mGroups;
    }

    public EmotionConfig getConfigs() {
        return mConfigs;
    }

    /**
     * A null config makes decode return the text with no spans added.
     */
    public void setConfigs(EmotionConfig configs) {
        mConfigs = configs;
    }

    public IAssetsStragedyFactory getAssetsStragedyFactory() {
        return mAssetsStragedyFactory;
    }

    public void setAssetsStragedyFactory(IAssetsStragedyFactory factory) {
        mAssetsStragedyFactory = factory;
    }

    /**
     * The text with an image over each emotion it holds.
     */
    public CharSequence decode(CharSequence text, int emotionSize, int textSize) {
        if (text == null) {
            return null;
        }
        // A Spannable input is changed in place and returned; any other text is copied into a new
        // SpannableString.
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        if (mConfigs != null) {
            for (IDecoder decoder : mConfigs.getDecoders()) {
                decoder.decode(spannable, emotionSize, textSize);
            }
        }
        return spannable;
    }

    private void decodeTags(Spannable text, int size) {
        Matcher matcher = TAG.matcher(text);
        while (matcher.find()) {
            Group group = mGroups.get(matcher.group(1));
            Emotion emotion = group == null ? null : group.getEmotions().get(matcher.group(2));
            if (emotion == null) {
                continue;
            }
            // The image loads synchronously on the calling thread; when it gives null a light gray
            // square is drawn instead, so the tag still takes the emotion's space.
            Bitmap bitmap = ImageUtils.loadImageSyncForEmotionSpan(emotion.getThumbFileName());
            Drawable drawable = bitmap != null ? new BitmapDrawable(null, bitmap) : new ColorDrawable(Color.LTGRAY);
            // Bounds make the image a square with emotionSize on each side, e.g. 48 gives a 48x48
            // box.
            drawable.setBounds(0, 0, size, size);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted right before or after the tag out of the
            // span.
            text.setSpan(new EmotionSpan(drawable, emotion), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
