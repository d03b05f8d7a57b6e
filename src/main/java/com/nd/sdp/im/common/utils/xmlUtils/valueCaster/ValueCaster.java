package com.nd.sdp.im.common.utils.xmlUtils.valueCaster;

/**
 * Turns a value read from XML into the type of the field or getter it is bound to.
 */
public interface ValueCaster {
    Object cast(Object value);
}
