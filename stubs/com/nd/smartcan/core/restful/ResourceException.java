// Stand-in for the SmartCan REST client's request failure (com.nd.smartcan.core.restful), not served on Maven.
package com.nd.smartcan.core.restful;

public class ResourceException extends Exception {
    private final Status status;
    private ExtraErrorInfo extraErrorInfo;
    private String responseBody;

    public ResourceException(Status status) {
        super(status == null ? null : status.toString());
        this.status = status;
    }

    public ResourceException(Status status, String responseBody, Throwable cause) {
        super(status == null ? null : status.toString(), cause);
        this.status = status;
        this.responseBody = responseBody;
        this.extraErrorInfo = ExtraErrorInfo.parse(responseBody);
    }

    public ResourceException(Status status, ExtraErrorInfo extraErrorInfo) {
        this(status);
        this.extraErrorInfo = extraErrorInfo;
    }

    public void setExtraErrorInfo(ExtraErrorInfo extraErrorInfo) {
        this.extraErrorInfo = extraErrorInfo;
    }

    public Status getStatus() {
        return status;
    }

    public int getResponseCode() {
        return status == null ? 0 : status.getCode();
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return extraErrorInfo;
    }

    public String getResponseBody() {
        return responseBody;
    }

    @Override
    public String getMessage() {
        if (extraErrorInfo != null && extraErrorInfo.getMessage() != null) {
            return extraErrorInfo.getMessage();
        }
        return super.getMessage();
    }
}
