/*
 * Message body for a smiley image, serialized as XML under a smiley root. A thumb element and an
 * original element each carry a URL-encoded src and a mime attribute. The thumb element also
 * carries width and height. Summary and forwardable are written without a tag. The static factory
 * validates its input before filling the fields. The public constructor only sets the smiley/xml
 * content type and leaves every field at its default.
 */
package com.nd.android.coresdk.message.body.impl;

import android.text.TextUtils;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlAttribute;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlSerializable;

@XmlSerializable(root = SmileyMessageBody.ROOT)
public class SmileyMessageBody extends BaseXmlBody {

    /**
     * Unlike the other names, ROOT is package-visible. THUMB and ORIGINAL pick the child element
     * an attribute belongs to, and the NAME_ constants give the attribute name.
     */
    static final String ROOT = "smiley";
    private static final String THUMB = "thumb";
    private static final String ORIGINAL = "original";
    private static final String NAME_MIME = "mime";
    private static final String SUMMARY = "summary";
    private static final String NAME_SRC = "src";
    private static final String NAME_WIDTH = "width";
    private static final String NAME_HEIGHT = "height";
    private static final String FORWARDABLE = "forwardable";
    /**
     * 缩略图原地址
     */
    @XmlAttribute(isUrlEncode = true, tag = THUMB, name = NAME_SRC)
    private String mThumbSrc;
    /**
     * 原始图原图地址
     */
    @XmlAttribute(isUrlEncode = true, tag = ORIGINAL, name = NAME_SRC)
    private String mOriginalSrc;
    /**
     * 缩略图タイプ
     */
    @XmlAttribute(tag = THUMB, name = NAME_MIME)
    private String mThumbMime;
    /**
     * 原始图タイプ
     */
    @XmlAttribute(tag = ORIGINAL, name = NAME_MIME)
    private String mOriginalMime;
    /**
     * 缩略图称
     */
    @XmlAttribute(name = SUMMARY)
    private String mSummary;
    /**
     * 缩略图宽度
     */
    @XmlAttribute(tag = THUMB, name = NAME_WIDTH)
    private int mThumbWidth;
    /**
     * 缩略图高度
     */
    @XmlAttribute(tag = THUMB, name = NAME_HEIGHT)
    private int mThumbHeight;
    /**
     * 是否可转发
     */
    @XmlAttribute(name = FORWARDABLE)
    private boolean mForwardable = false;

    public SmileyMessageBody() {
        super();
        mContentType = "smiley/xml";
    }

    /**
     * The checks run in order (sources, then mime types, then size), and the first failure throws.
     * For example, a call with an empty thumbSrc and width 0 reports only the source error. The
     * summary is never checked, so it may be null or empty.
     */
    public static SmileyMessageBody newInstance(String thumbSrc,
                                                String originalSrc,
                                                String thumbMime,
                                                String originalMime,
                                                String summary,
                                                int width,
                                                int height,
                                                boolean forwardable) throws IMCoreException {
        // TextUtils.isEmpty rejects both null and "", even though the message only mentions null.
        if (TextUtils.isEmpty(thumbSrc) || TextUtils.isEmpty(originalSrc)) {
            throw new IMCoreException("smiley thumbSrc or originalSrc can't be null");
        }
        if (TextUtils.isEmpty(thumbMime) || TextUtils.isEmpty(originalMime)) {
            throw new IMCoreException("smiley thumbMime or originalMime can't be null");
        }
        // Only a thumbnail size is taken. Width 1 and height 1 pass, while 0 or any negative value
        // in either fails. The original image gets no size.
        if (width < 1 || height < 1) {
            throw new IMCoreException("smiley width or height can't be 0 or less ");
        }

        SmileyMessageBody smiley = new SmileyMessageBody();
        smiley.mThumbWidth = width;
        smiley.mThumbHeight = height;
        smiley.mForwardable = forwardable;
        smiley.mThumbSrc = thumbSrc;
        smiley.mOriginalSrc = originalSrc;
        smiley.mThumbMime = thumbMime;
        smiley.mOriginalMime = originalMime;
        smiley.mSummary = summary;
        return smiley;
    }

    public String getOriginalMime() {
        return mOriginalMime;
    }

    public String getOriginalSrc() {
        return mOriginalSrc;
    }

    public String getSummary() {
        return mSummary;
    }

    public int getThumbHeight() {
        return mThumbHeight;
    }

    public String getThumbMime() {
        return mThumbMime;
    }

    public String getThumbSrc() {
        return mThumbSrc;
    }

    public int getThumbWidth() {
        return mThumbWidth;
    }

    public boolean isForwardable() {
        return mForwardable;
    }
}
