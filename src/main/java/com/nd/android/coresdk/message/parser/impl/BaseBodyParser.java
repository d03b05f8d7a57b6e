/*
 * Base for body parsers. It holds the content type given at construction and reports it through
 * getContentType, while subclasses supply parseBody.
 */
package com.nd.android.coresdk.message.parser.impl;

import androidx.annotation.Keep;

import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.parse.api.BodyParser;

@Keep
public abstract class BaseBodyParser<T extends IMessageBody> implements BodyParser<T> {
    protected String mContentType;

    public BaseBodyParser(String contentType) {
        mContentType = contentType;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

}
