package com.nd.smartcan.content.s3.upload;

import com.nd.android.smartcan.network.mime.TypedString;

/**
 * The xml body of a complete-multipart-upload request.
 */
class ContentTypedString extends TypedString {
    ContentTypedString(String xml) {
        super(xml, "application/xml");
    }
}
