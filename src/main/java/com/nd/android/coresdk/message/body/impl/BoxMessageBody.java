/*
 * Body of a "box/xml" message whose attributes give style, business tag, summary, link, replace
 * id, forward flag and replace-time flag. Encoding returns the stored markup and does not rebuild
 * it from the fields.
 */
package com.nd.android.coresdk.message.body.impl;

import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlAttribute;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlSerializable;

/**
 * 盒子的消息体
 */
@XmlSerializable(root = BoxMessageBody.ROOT)
public class BoxMessageBody extends BaseXmlBody {
    final static String ROOT = "box";

    private static final String STYLE = "style";
    public static final String CELL = "display:table-cell";
    public static final String TABLE_BLOCK = "display:table-block";
    private static final String BUSINESS = "data-biz";
    private static final String HREF = "data-href";
    private static final String SUMMARY = "data-summary";
    private static final String REPLACE_ID = "data-replaceid";
    //盒子消息转发
    private static final String FORWARD = "data-forward";
    private static final String REPLACE_TIME = "data-replacetime";

    @XmlAttribute(name = STYLE)
    private String mStyle;
    @XmlAttribute(name = BUSINESS)
    private String mBusiness;
    @XmlAttribute(name = SUMMARY)
    private String mSummary;
    @XmlAttribute(name = HREF, isUrlEncode = true)
    private String mDataHref;
    @XmlAttribute(name = REPLACE_ID)
    private String mReplaceId;
    @XmlAttribute(name = FORWARD)
    private String mDataForward;
    @XmlAttribute(name = REPLACE_TIME)
    private String mReplaceTime;

    public BoxMessageBody(){
        mContentType = "box/xml";
    }

    public String getStyle() {
        // Never null; a missing style reads as an empty string.
        return mStyle == null?"":mStyle;
    }

    public String getBusiness() {
        return mBusiness;
    }

    public String getSummary() {
        return mSummary;
    }

    public String getDataHref() {
        return mDataHref;
    }

    public String getReplaceId() {
        return mReplaceId;
    }

    public String getDataForward() {
        return mDataForward;
    }

    public boolean isNeedReplaceTime() {
        // True unless the attribute is "false" in any case, so a missing attribute means true.
        return !"FALSE".equalsIgnoreCase(mReplaceTime);
    }

    @Override
    public String encode() {
        return mContent;
    }
}
