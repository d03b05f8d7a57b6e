/*
 * Pairs a component's name and namespace with a flat string-to-string properties map; both fields
 * start null.
 */
package com.nd.smartcan.appfactory.businessInterface.service;

import com.nd.smartcan.appfactory.businessInterface.utils.Component;

import java.util.Map;

/**
 *   component的标签细节，ComponentName和properties属性
 */
public class ServiceComponent {
    public Component mComponent;
    public Map<String, String>  mProperties;
}
