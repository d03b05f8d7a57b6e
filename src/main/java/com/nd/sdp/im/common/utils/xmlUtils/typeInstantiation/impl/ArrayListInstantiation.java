/*
 * Gives a new, empty raw ArrayList each time a list field filled from XML needs one.
 */
package com.nd.sdp.im.common.utils.xmlUtils.typeInstantiation.impl;

import com.nd.sdp.im.common.utils.xmlUtils.typeInstantiation.TypeInstantiation;

import java.util.ArrayList;
import java.util.List;

public class ArrayListInstantiation implements TypeInstantiation {
    @Override
    public List instantiate() {
        return new ArrayList();
    }
}
