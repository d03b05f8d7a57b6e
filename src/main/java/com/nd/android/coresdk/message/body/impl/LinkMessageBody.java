/*
 * Body of a "link/xml" message: a required URL, an optional PC URL, a title, a summary, a source
 * and an optional ImageBody. newInstance builds one from caller input and limits text lengths. The
 * display text falls back from title to summary to an empty string. isNeedAutoResend consults
 * getUploadFile, which returns the image while it has no dentry id.
 */
package com.nd.android.coresdk.message.body.impl;

import android.text.TextUtils;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.file.interfaces.info.FileInfo;
import com.nd.sdp.im.common.utils.string.StringParser;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlAttribute;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlObject;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlSerializable;

/**
 * 链接消息体
 */
@XmlSerializable(root = LinkMessageBody.ROOT)
public class LinkMessageBody extends BaseXmlBody {
    final static String ROOT = "link";
    //图标的key
    private static final String IMG = "img";
    //标题
    private static final String TITLE = "title";
    //连接的key
    private static final String HREF = "data-href";
    //摘要的key
    private static final String SUMMARY = "summary";
    //pc站点连接
    private static final String PC_HREF = "pc-href";
    private static final String FROM = "from";

    /**
     * Summary limit; title and source share the 100 limit below.
     */
    private static final int MAX_SUMMARY_LENGTH = 300;
    private static final int MAX_TILTE_LENGTH = 100;

    @XmlAttribute(name = HREF)
    private String mUrl;
    @XmlAttribute(tag = TITLE)
    private String mTitle;
    @XmlAttribute(name = PC_HREF)
    private String mPcUrl;
    @XmlAttribute(tag = SUMMARY)
    private String mSummary;
    @XmlObject(tag = IMG)
    private ImageBody mImageBody;
    @XmlAttribute(tag = FROM)
    private String mFrom;
    public LinkMessageBody(){
        mContentType = "link/xml";
   }

    /**
     * Throws for an empty url; every other argument may be null.
     */
    public static IMessageBody newInstance(String url, String pcUrl, FileInfo img, String title, String summary, String from) throws IMCoreException {
        if (TextUtils.isEmpty(url)){
            throw new IMCoreException("a link must be assigned in a link message");
        }

        LinkMessageBody linkMsg = new LinkMessageBody();
        linkMsg.mUrl = url;
        linkMsg.mPcUrl = pcUrl;
        if (img != null){
            ImageBody image = new ImageBody();
            try {
                image.initFromInfo(img);
                linkMsg.mImageBody = image;
            } catch (IMCoreException e) {
                e.printStackTrace();
            }
        }

        // Title and source go through StringParser.truncate with limit 100, and summary with limit
        // 300.
        linkMsg.mTitle = StringParser.truncate(title, MAX_TILTE_LENGTH);
        linkMsg.mSummary = StringParser.truncate(summary, MAX_SUMMARY_LENGTH);
        linkMsg.mFrom = StringParser.truncate(from, MAX_TILTE_LENGTH);

        return linkMsg;
    }


    /**
     * Returns the image only while it has no dentry id; an image already stored, or no image at
     * all, gives null.
     */
    private ImageBody getUploadFile() {
        if(mImageBody != null && TextUtils.isEmpty(mImageBody.getDentryId())){
            return mImageBody;
        }
        return  null;
    }


    @Override
    public String getSearchText() {
        // Joined with CRLF, the same format ArticleMessageBody uses for its first item.
        return mTitle + "\r\n" + mSummary;
    }

    public String getDisplayText(){
        if(!TextUtils.isEmpty(getTitle())){
            return getTitle();
        }else if (!TextUtils.isEmpty(getSummary())){
            return getSummary();
        }else{
            return "";
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl(){
        return mUrl;
    }

    public ImageBody getImageBody(){
        return mImageBody;
    }

    public String getSummary(){
        return mSummary;
    }

    public String getPcUrl() {
        return mPcUrl;
    }

    public String getFrom(){
        return mFrom;
    }

    @Override
    public boolean isNeedAutoResend() {
        // True when no image is waiting for a dentry id; otherwise the answer comes from BaseBody,
        // which returns true.
        return getUploadFile() == null || super.isNeedAutoResend();
    }
}
