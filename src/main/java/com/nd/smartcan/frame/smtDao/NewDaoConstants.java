package com.nd.smartcan.frame.smtDao;

import com.nd.smartcan.core.restful.ClientResource;

/**
 * Constants of the dao layer.
 */
public final class NewDaoConstants {
    private NewDaoConstants() {
    }

    /**
     * The ClientResource method code of an http method name; GET for any other name.
     */
    public static int getMethodInt(String method) {
        if ("POST".equalsIgnoreCase(method)) {
            return ClientResource.POST;
        } else if ("PUT".equalsIgnoreCase(method)) {
            return ClientResource.PUT;
        } else if ("DELETE".equalsIgnoreCase(method)) {
            return ClientResource.DELETE;
        } else if ("PATCH".equalsIgnoreCase(method)) {
            return ClientResource.PATCH;
        }
        return ClientResource.GET;
    }
}
