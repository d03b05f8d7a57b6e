/*
 * Parses XML message content into a body of the subclass's generic type. The parsed body is then
 * stamped with the raw content and this parser's content type.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import androidx.annotation.Keep;
import android.text.TextUtils;

import com.nd.android.coresdk.message.body.impl.BaseXmlBody;
import com.nd.android.coresdk.message.parser.impl.BaseBodyParser;
import com.nd.sdp.im.common.utils.reflect.InstanceFactory;
import com.nd.sdp.im.common.utils.xml.XmlUtils;

@Keep
public abstract class BaseXmlBodyParser<T extends BaseXmlBody> extends BaseBodyParser<T> {
    private Class<T> mClass;

    public BaseXmlBodyParser(String contentType) {
        super(contentType);
    }


    @Override
    public T parseBody(String content) {
        if (TextUtils.isEmpty(content))
            return null;

        // The body class is resolved from the generic type on the first non-empty parse and then
        // cached. Empty content returns null before this step.
        if(mClass==null)
            mClass= InstanceFactory.getGenericClass(this.getClass());

        T body = XmlUtils.fromXml(mClass, content);

        if (body != null) {
            body.setContent(content);
            body.setContentType(mContentType);
        }

        return body;
    }
}
