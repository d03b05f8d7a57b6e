/*
 * One entry of an article message, read from and written to an "item" XML element. Title, subtitle
 * and summary map to child tags, and href maps to the data-href attribute, which is URL-encoded.
 * The image is a nested ImageBody under "img".
 */
package com.nd.android.coresdk.message.body.impl;

import androidx.annotation.NonNull;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlAttribute;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlObject;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlSerializable;

import java.io.Serializable;

@XmlSerializable(root = ArticleItem.ITEM)
public class ArticleItem implements Serializable {
    final static String ITEM = "item";

    //图标的key
    private static final String IMG = "img";
    //标题
    private static final String TITLE = "title";
    private static final String SUBTITLE = "subtitle";
    //连接的key
    private static final String HREF = "data-href";
    //摘要的key
    private static final String SUMMARY = "summary";

    @XmlAttribute(tag = TITLE)
    public String title;
    @XmlAttribute(tag = SUBTITLE)
    public String subTitle;
    @XmlAttribute(tag = SUMMARY)
    public String summary;
    @XmlAttribute(name = HREF, isUrlEncode = true)
    public String href;
    @XmlObject(tag = IMG)
    private ImageBody mImageBody;

    @NonNull
    public ImageBody getImg() {
        return mImageBody;
    }
}
