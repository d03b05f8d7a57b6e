/*
 * Any value becomes its toString text, and null stays null.
 */
package com.nd.sdp.im.common.utils.xmlUtils.valueCaster.impl;

import com.nd.sdp.im.common.utils.xmlUtils.valueCaster.ValueCaster;

public class StringCaster implements ValueCaster {
    @Override
    public Object cast(Object value) {
        return value == null ? null : value.toString();
    }
}
