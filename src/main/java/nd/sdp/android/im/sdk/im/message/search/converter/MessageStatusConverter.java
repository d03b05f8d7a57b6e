/*
 * Maps a value bound for a message search query: a MessageStatus becomes its getValue() result,
 * and anything else is returned as given.
 */
package nd.sdp.android.im.sdk.im.message.search.converter;

import com.nd.sdp.im.common.utils.database.sql.search.converter.Converter;

import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * Stores a MessageStatus as its int value.
 */
public class MessageStatusConverter implements Converter {
    @Override
    public Object convert(Object value) {
        // A null value fails the instanceof test and is returned unchanged.
        return value instanceof MessageStatus ? ((MessageStatus) value).getValue() : value;
    }
}
