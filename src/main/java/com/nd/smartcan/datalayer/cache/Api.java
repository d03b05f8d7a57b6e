/*
 * Plain holder that names an API by namespace and name, with a flag for language-sensitive caching
 * and optional parameters. The fields are public; the shorter constructors default to not
 * language-sensitive and to null parameters.
 */
package com.nd.smartcan.datalayer.cache;

import java.util.Map;

/**
 * 数据源的接口标识：命名空间、名字、是否随语言区分缓存，以及接口参数
 */
public class Api {
    public String ns;
    public String name;
    public boolean languageSensitive;
    public Map<String, Object> params;

    public Api() {
    }

    public Api(String ns, String name) {
        this(ns, name, false);
    }

    public Api(String ns, String name, boolean languageSensitive) {
        this(ns, name, languageSensitive, null);
    }

    public Api(String ns, String name, boolean languageSensitive, Map<String, Object> params) {
        this.ns = ns;
        this.name = name;
        this.languageSensitive = languageSensitive;
        this.params = params;
    }

    public String getNs() {
        return ns;
    }

    public String getName() {
        return name;
    }

    public boolean isLanguageSensitive() {
        return languageSensitive;
    }
}
