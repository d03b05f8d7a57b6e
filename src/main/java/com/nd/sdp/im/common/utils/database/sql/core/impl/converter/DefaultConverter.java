package com.nd.sdp.im.common.utils.database.sql.core.impl.converter;

import com.nd.sdp.im.common.utils.database.sql.search.converter.Converter;

/**
 * Keeps the value as it is.
 */
public class DefaultConverter implements Converter {
    @Override
    public Object convert(Object value) {
        return value;
    }
}
