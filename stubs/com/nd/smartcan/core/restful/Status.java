// Stand-in for the SmartCan REST client's HTTP status (com.nd.smartcan.core.restful), not served on Maven.
package com.nd.smartcan.core.restful;

public final class Status {
    public static final Status CONNECTOR_ERROR_UNKNOWN = new Status(1000, "Connector error");

    private final int code;
    private final String description;

    public Status(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public Status(int code) {
        this(code, null);
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }

    @Override
    public String toString() {
        return code + (description == null ? "" : " " + description);
    }
}
