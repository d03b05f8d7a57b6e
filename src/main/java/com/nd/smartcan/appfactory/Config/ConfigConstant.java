/*
 * Holds the string keys shared by the config package: the module name, the JSON node names for
 * native injections and properties, and the name, namespace, component and page_name fields read
 * from page entries.
 */
package com.nd.smartcan.appfactory.Config;

public final class ConfigConstant {
    public static final String APF_MOUDLE_NAME = "appfactory";
    public static final String KEY_NATIVE_INJECTIONS = "native-injections";
    public static final String KEY_NATIVE_INJECTION_GROUP_NAME = "native-injection";
    public static final String KEY_PROPERTIES = "properties";
    public static final String NAME = "name";
    public static final String NAMESPACE = "namespace";
    public static final String COMPONENT = "component";
    public static final String PAGE_NAME = "page_name";

    private ConfigConstant() {
    }

}
