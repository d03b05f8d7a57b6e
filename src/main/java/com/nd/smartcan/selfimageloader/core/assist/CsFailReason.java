package com.nd.smartcan.selfimageloader.core.assist;

/**
 * 图片加载失败的原因
 */
public class CsFailReason {
    /**
     * 图片加载失败的原因类型
     */
    public enum CsFailType {
        /** IO error */
        IO_ERROR,
        /** Error of bitmap decoding */
        DECODING_ERROR,
        /** Connection error */
        NETWORK_DENIED,
        /** Out Of Memory error */
        OUT_OF_MEMORY,
        /** Unknown error */
        UNKNOWN
    }

    /** 类型 */
    private final CsFailType type;
    /** 原因 */
    private final Throwable cause;

    /**
     * Neither argument is checked. The adapter always passes a non-null type, but the cause may be
     * null.
     */
    public CsFailReason(CsFailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    /** Returns cause of failure. Can be <b>null</b> */
    public Throwable getCause() {
        return cause;
    }

    /** Returns type of fail. Can be <b>null</b> */
    public CsFailType getType() {
        return type;
    }
}
