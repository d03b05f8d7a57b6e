/*
 * Converts a value to the type named by a string, using a singleton map of one caster per type
 * name. The map covers the primitive and boxed names for int, long and boolean, plus String.
 */
package com.nd.sdp.im.common.utils.xmlUtils.valueCaster;

import com.nd.sdp.im.common.utils.xmlUtils.valueCaster.impl.BooleanCaster;
import com.nd.sdp.im.common.utils.xmlUtils.valueCaster.impl.IntCaster;
import com.nd.sdp.im.common.utils.xmlUtils.valueCaster.impl.LongCaster;
import com.nd.sdp.im.common.utils.xmlUtils.valueCaster.impl.StringCaster;

import java.util.HashMap;

public enum ValueCasterFactory {
    INSTANCE;

    private HashMap<String, ValueCaster> mValueCasterMap = new HashMap<String, ValueCaster>();
    private ValueCasterFactory() {

        // Keys are simple names, so "int" and "Integer" both reach an int caster. Callers must
        // pass that form, for example "Integer" rather than "java.lang.Integer".
        mValueCasterMap.put(int.class.getSimpleName(), new IntCaster());
        mValueCasterMap.put(Integer.class.getSimpleName(), new IntCaster());
        mValueCasterMap.put(String.class.getSimpleName(), new StringCaster());
        mValueCasterMap.put(Long.class.getSimpleName(), new LongCaster());
        mValueCasterMap.put(long.class.getSimpleName(), new LongCaster());
        mValueCasterMap.put(boolean.class.getSimpleName(), new BooleanCaster ());
        mValueCasterMap.put(Boolean.class.getSimpleName(), new BooleanCaster ());

    }

    public Object castValue(String returnType, Object value){
        ValueCaster valueCaster = mValueCasterMap.get(returnType);
        // An unmapped name such as "double" returns the value unchanged instead of failing.
        if(valueCaster == null){
            return value;
        }
        return valueCaster.cast(value);
    }
}
