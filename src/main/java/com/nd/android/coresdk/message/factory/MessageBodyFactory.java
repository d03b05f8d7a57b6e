/*
 * Maps content types to body parsers and builds a body from a type and its content: a registered
 * parser is used when one exists, and otherwise the content becomes a text body. The constructor
 * registers two parsers, and register can add or replace parsers later because the map is
 * concurrent.
 */
package com.nd.android.coresdk.message.factory;

import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.AssociateMessageBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.parse.api.BodyParser;
import com.nd.android.coresdk.message.parser.impl.ControlBodyParser;
import com.nd.android.coresdk.message.parser.impl.xml.BaseXmlBodyParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes message bodies from their content type and content with the registered parsers; plain
 * text (and any type without a parser) becomes a text body.
 */
public class MessageBodyFactory implements SingleInstantiatable {
    private final Map<String, BodyParser<?>> mParsers = new ConcurrentHashMap<>();

    public MessageBodyFactory() {
        register(new ControlBodyParser());
        // The empty braces make an anonymous subclass, so AssociateMessageBody stays recorded as
        // the generic superclass's type argument despite erasure.
        register(new BaseXmlBodyParser<AssociateMessageBody>("associate/xml") {
        });
    }

    public void register(BodyParser<?> parser) {
        // There is one parser per content type; registering another parser with the same type
        // replaces the first.
        mParsers.put(parser.getContentType(), parser);
    }

    public IMessageBody createMessageBody(String contentType, String content) {
        // A null type skips the lookup, because ConcurrentHashMap.get(null) throws; a parser's
        // result is returned as it is, even when null.
        BodyParser<?> parser = contentType == null ? null : mParsers.get(contentType);
        if (parser != null) {
            return parser.parseBody(content);
        }
        // Without a parser, null content gives null; for example type "image/x" with content "hi"
        // gives a text body holding "hi".
        if (content == null) {
            return null;
        }
        TextMessageBody body = new TextMessageBody();
        body.setContent(content);
        return body;
    }
}
