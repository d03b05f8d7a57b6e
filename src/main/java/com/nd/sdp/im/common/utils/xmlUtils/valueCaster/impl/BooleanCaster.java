/*
 * Null and Boolean values pass through and blank text gives null. Other text is trimmed, and
 * anything but a case-insensitive "true" becomes false.
 */
package com.nd.sdp.im.common.utils.xmlUtils.valueCaster.impl;

import com.nd.sdp.im.common.utils.xmlUtils.valueCaster.ValueCaster;

public class BooleanCaster implements ValueCaster {
    @Override
    public Object cast(Object value) {
        if (value == null || value instanceof Boolean) {
            return value;
        }
        String text = value.toString().trim();
        if (text.isEmpty()) {
            return null;
        }
        return Boolean.parseBoolean(text);
    }
}
