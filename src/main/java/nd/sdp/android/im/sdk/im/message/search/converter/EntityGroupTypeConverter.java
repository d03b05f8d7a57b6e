/*
 * Maps a value bound for a message search query: an EntityGroupType becomes its getValue() result,
 * and other values pass through.
 */
package nd.sdp.android.im.sdk.im.message.search.converter;

import com.nd.sdp.im.common.utils.database.sql.search.converter.Converter;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * Stores a EntityGroupType as its int value.
 */
public class EntityGroupTypeConverter implements Converter {
    @Override
    public Object convert(Object value) {
        // null fails the instanceof test, so it comes back as null.
        return value instanceof EntityGroupType ? ((EntityGroupType) value).getValue() : value;
    }
}
