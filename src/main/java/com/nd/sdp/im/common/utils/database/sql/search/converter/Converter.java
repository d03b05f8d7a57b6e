package com.nd.sdp.im.common.utils.database.sql.search.converter;

/**
 * Converts a value of a searchable getter into the value stored in its column.
 */
public interface Converter {
    Object convert(Object value);
}
