/*
 * Holds one API name and whether it is permitted. JsAccessControlImp stores the flag under the
 * owning business name followed directly by this api string.
 */
package com.nd.smartcan.appfactory.script.webkit.authorization;

public class AccessDetailBean {
    private String api;
    /**
     * Stays false when the JSON omits the field.
     */
    private boolean permitted;

    public String getApi() {
        return api;
    }

    public boolean isPermitted() {
        return permitted;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setPermitted(boolean permitted) {
        this.permitted = permitted;
    }

    @Override
    public String toString() {
        return "AccessDetailBean{" +
                       "api='" + api + '\'' +
                       ", permitted=" + permitted +
                       '}';
    }
}
