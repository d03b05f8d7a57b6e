/*
 * Null and Integer values pass through and blank text gives null. Other text is trimmed and
 * parsed, throwing NumberFormatException when it isn't an int.
 */
package com.nd.sdp.im.common.utils.xmlUtils.valueCaster.impl;

import com.nd.sdp.im.common.utils.xmlUtils.valueCaster.ValueCaster;

public class IntCaster implements ValueCaster {
    @Override
    public Object cast(Object value) {
        if (value == null || value instanceof Integer) {
            return value;
        }
        String text = value.toString().trim();
        if (text.isEmpty()) {
            return null;
        }
        return Integer.parseInt(text);
    }
}
