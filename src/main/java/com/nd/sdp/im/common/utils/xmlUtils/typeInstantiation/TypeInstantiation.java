package com.nd.sdp.im.common.utils.xmlUtils.typeInstantiation;

import java.util.List;

/**
 * Makes a new list for a list-typed field filled from XML.
 */
public interface TypeInstantiation {
    List instantiate();
}
