/*
 * Directory message body whose src, name and url attributes map to a dentry id, a name and a link.
 * No content type is set here, so it stays null unless setContentType is called.
 */
package com.nd.android.coresdk.message.body.impl;

import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlAttribute;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlSerializable;

@XmlSerializable(root = DirectoryMessageBody.ROOT)
public class DirectoryMessageBody extends BaseXmlBody {

    final static String ROOT = "directory";
    /**
     * These instance finals hold constant strings, which Java still accepts as annotation values.
     */
    private final String SRC = "src";
    private final String NAME = "name";
    private final String URL = "url";
    @XmlAttribute(name = SRC)
    private String mDentryId;
    @XmlAttribute(name = NAME)
    private String mName;
    @XmlAttribute(name = URL)
    private String mUrl;

    public DirectoryMessageBody(){
    }

    public String getDentryId() {
        return mDentryId;
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }

}
