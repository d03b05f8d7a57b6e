/*
 * Sends a folder as a file body under a "folder" element; it differs from FileBody only in content
 * type and in how getName adds an extension.
 */
package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import android.text.TextUtils;

import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlSerializable;

/**
 * 此消息用于发送文件夹
 */
@XmlSerializable(root = "folder")
public class FolderBody extends FileBody {

    public FolderBody() {
        mContentType = "folder/xml";
    }

    @Override
    public String getName() {
        // A dotless name gets the MIME, or failing that the encoding, as extension, e.g. "docs"
        // with MIME "zip" gives "docs.zip"; the result is not stored, and other names use the
        // parent's logic.
        if (!TextUtils.isEmpty(mName) && !mName.contains(".")) {
            if (!TextUtils.isEmpty(mMime)) {
                return mName.concat(".").concat(mMime);
            } else if (!TextUtils.isEmpty(mEncoding)) {
                return mName.concat(".").concat(mEncoding);
            }
        }
        return super.getName();
    }
}
