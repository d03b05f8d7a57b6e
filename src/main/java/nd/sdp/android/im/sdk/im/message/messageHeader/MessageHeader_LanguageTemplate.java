/*
 * Carries the Language-Template header as plain text: the value set through the base class is
 * returned unchanged by both getHeaderString and getValue.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

public class MessageHeader_LanguageTemplate extends BaseMessageHeader {
    public static final String KEY_LANGUAGE_TEMPLATE = "Language-Template";

    public MessageHeader_LanguageTemplate() {
        mKey = KEY_LANGUAGE_TEMPLATE;
    }

    @Override
    public String getHeaderString() {
        return mValue;
    }

    public String getValue() {
        return mValue;
    }
}
