/*
 * Message body for a stream with content type stream/xml. Its file name, MD5, session and type are
 * all marked Transient. encode returns null for this body. getFileName turns an unset name into an
 * empty string, while the other getters return whatever was set, null included.
 */
package com.nd.android.coresdk.message.body.impl;

import com.nd.android.coresdk.common.orm.frame.annotation.Transient;

public class StreamMessageBody extends BaseBody {

    @Transient
    private String mFileName;
    @Transient
    private String mMd5;
    @Transient
    private String mSession;
    @Transient
    private int mType;

    public StreamMessageBody() {
        super();
        mContentType = "stream/xml";
    }

    @Override
    public String encode() {
        return null;
    }

    public String getFileName() {
        return mFileName == null ? "" : mFileName;
    }

    public String getMd5() {
        return mMd5;
    }

    public String getSession() {
        return mSession;
    }

    public int getType() {
        return mType;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void setMd5(String md5) {
        mMd5 = md5;
    }

    public void setSession(String session) {
        mSession = session;
    }

    public void setType(int type) {
        mType = type;
    }
}
