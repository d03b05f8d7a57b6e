/*
 * Body of an "article/xml" message: a list of ArticleItem entries plus optional ads text and icon,
 * serialized through BaseXmlBody. Search and display text come from the first item.
 */
package com.nd.android.coresdk.message.body.impl;

import androidx.annotation.NonNull;

import com.nd.android.coresdk.common.utils.CollectionUtils2;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlAttribute;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlObject;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlSerializable;

import java.util.ArrayList;

/**
 * 文章消息体
 */
@XmlSerializable(root = ArticleMessageBody.ROOT)
public class ArticleMessageBody extends BaseXmlBody {
    final static String ROOT = "article";

    private static final String ITEM = "item";
    //广告词
    private static final String ADS = "ads";
    private static final String ADS_ICON = "ads-icon";

    @XmlObject(tag = ITEM)
    private ArrayList<ArticleItem> mArticleItems = new ArrayList<>();
    @XmlAttribute(name = ADS)
    private String mAds;
    @XmlAttribute(name = ADS_ICON)
    private String mAdsIcon;

    public ArticleMessageBody(){
        mContentType = "article/xml";
    }
    @Override
    public String getSearchText() {
        // Only the first item is indexed: its title, CRLF, then its summary; an empty list gives
        // null.
        if (!CollectionUtils2.isEmpty(mArticleItems)){
            return mArticleItems.get(0).title + "\r\n" + mArticleItems.get(0).summary;
        }
        return null;
    }

    @NonNull
    public  ArrayList<ArticleItem> getItems()
    {
        if(mArticleItems == null){
            mArticleItems = new ArrayList<ArticleItem>();
        }
        return mArticleItems;
    }

    public String getAds() {
        return mAds;
    }
    public String getAdsIcon() {
        return mAdsIcon;
    }

    /**
     * Falls back to the raw content when there are no items.
     */
    public String getDisplayText(){
        if(mArticleItems.isEmpty()){
            return mContent;
        }else{
            return mArticleItems.get(0).title;
        }
    }
}
