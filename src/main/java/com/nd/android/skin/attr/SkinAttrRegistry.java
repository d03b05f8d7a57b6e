package com.nd.android.skin.attr;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * The SkinAttr services by attribute name, loaded once.
 */
public class SkinAttrRegistry {

    private static volatile SkinAttrRegistry instance;

    private final Map<String, SkinAttr> mAttrs = new HashMap<>();

    private SkinAttrRegistry() {
        for (SkinAttr attr : ServiceLoader.load(SkinAttr.class, SkinAttr.class.getClassLoader())) {
            mAttrs.put(attr.getAttrName(), attr);
        }
    }

    public static SkinAttrRegistry getInstance() {
        if (instance == null) {
            synchronized (SkinAttrRegistry.class) {
                if (instance == null) {
                    instance = new SkinAttrRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * The attribute of that name, or null when none is registered.
     */
    public SkinAttr getSkinAttr(String attrName) {
        return mAttrs.get(attrName);
    }
}
