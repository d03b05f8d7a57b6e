/*
 * Describes one emotion parsed from a package config and turns it into the text sent for it and
 * into the paths of its image files. The encoder is chosen once, from the group class, when the
 * emotion is created: emoji groups get an EmojiEncoder, and the rest use the bracket form. Image
 * paths come from the file strategy, built from the group folder, file name and extension. Labels
 * are looked up per locale with fallbacks.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.EmotionHandlers;
import com.nd.android.sdp.im.common.emotion.library.encode.EmojiEncoder;
import com.nd.android.sdp.im.common.emotion.library.encode.IEncoder;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.view.IInputView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One emotion of a group: its id, its image files and its label in each language. It is sent as
 * "[groupId:id]", or as the text its group's encoder makes (emoji are sent as the character).
 */
public class Emotion implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A null strategy makes the path getters return null, and a null encoder selects the
     * "[groupId:id]" form.
     */
    private final IFileStragedy mFileStragedy;
    private final IEncoder mEncoder;
    /**
     * Keys are the lang strings from the config, matched against the Locale.toString() and
     * getLanguage() forms.
     */
    private final Map<String, String> mLangTexts = new HashMap<>();
    private String mId;
    private String mFileName;
    private String mGroupID;
    private String mGroupDirName;
    private String mExt;
    private String mThumbExt;
    private int mGroupType;

    protected Emotion(IFileStragedy fileStragedy, IEncoder encoder) {
        mFileStragedy = fileStragedy;
        mEncoder = encoder;
    }

    public static Emotion create(IFileStragedy fileStragedy, Class<? extends Group> groupClass) {
        // isAssignableFrom also matches subclasses of EmojiGroup.
        return new Emotion(fileStragedy, EmojiGroup.class.isAssignableFrom(groupClass) ? new EmojiEncoder() : null);
    }

    public String encode() {
        if (mEncoder != null) {
            return mEncoder.encode(mGroupID, mId);
        }
        // Group "sys" and id "smile" give "[sys:smile]", the form EmotionManager's default decoder
        // matches.
        return "[" + mGroupID + ":" + mId + "]";
    }

    /**
     * Puts this emotion into the input view at its cursor.
     */
    public void click(Context ctx, IInputView inputView) {
        // The text size, truncated to int, is passed both as the image size and as the text size.
        int size = (int) inputView.getTextSize();
        EmotionHandlers.addEmotion(inputView, this, size, size);
    }

    public String getThumbFileName() {
        if (mFileStragedy == null) {
            return null;
        }
        // The thumbnail uses the thumb extension; getImagePath uses the full extension and passes
        // a fixed 1 as its last argument.
        return mFileStragedy.getIconPath(mGroupDirName, mFileName, mThumbExt);
    }

    public String getImagePath() {
        if (mFileStragedy == null) {
            return null;
        }
        return mFileStragedy.getImagePath(mGroupDirName, mFileName, mExt, 1);
    }

    public void putLangText(String lang, String text) {
        mLangTexts.put(lang, text);
    }

    /**
     * The label for the locale ("zh_CN"), else for its language ("in"), else the English one.
     */
    public String getLangText(Locale locale) {
        // For zh_CN the keys tried are "zh_CN", then "zh", then "en"; null if none was set.
        String text = mLangTexts.get(locale.toString());
        if (text == null) {
            text = mLangTexts.get(locale.getLanguage());
        }
        if (text == null) {
            text = mLangTexts.get(Locale.ENGLISH.toString());
        }
        return text;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public String getGroupID() {
        return mGroupID;
    }

    public void setGroupID(String groupID) {
        mGroupID = groupID;
    }

    public String getGroupDirName() {
        return mGroupDirName;
    }

    public void setGroupDirName(String groupDirName) {
        mGroupDirName = groupDirName;
    }

    public String getExt() {
        return mExt;
    }

    public void setExt(String ext) {
        mExt = ext;
    }

    public String getThumbExt() {
        return mThumbExt;
    }

    public void setThumbExt(String thumbExt) {
        mThumbExt = thumbExt;
    }

    public int getGroupType() {
        return mGroupType;
    }

    public void setGroupType(int groupType) {
        mGroupType = groupType;
    }
}
