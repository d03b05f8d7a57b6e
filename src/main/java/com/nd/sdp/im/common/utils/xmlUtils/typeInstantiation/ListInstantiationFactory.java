/*
 * Gives out new List instances for a requested Type from a single shared enum instance. Each
 * supported type maps to a TypeInstantiation that makes the list.
 */
package com.nd.sdp.im.common.utils.xmlUtils.typeInstantiation;

import com.nd.sdp.im.common.utils.xmlUtils.typeInstantiation.impl.ArrayListInstantiation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public enum  ListInstantiationFactory {
    INSTANCE;

    private HashMap<Type, TypeInstantiation> mTypeInstantiationMap;
    private ListInstantiationFactory(){
        mTypeInstantiationMap = new HashMap<Type, TypeInstantiation>();
        mTypeInstantiationMap.put(ArrayList.class, new ArrayListInstantiation());
    }

    public List getTypeInstantiation(Type clazz){
        // Only ArrayList.class is registered. Any other Type finds no entry, so the instantiate
        // call throws NullPointerException.
        return mTypeInstantiationMap.get(clazz).instantiate();
    }
}
