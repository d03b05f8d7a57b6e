/*
 * Holder that cannot be instantiated and holds only constants: enums for the service environment,
 * the page protocol and the badge state.
 */
package com.nd.smartcan.appfactory.keying;

/**
 * 应用工厂的协议常量。
 */
public final class ProtocolConstant {
    private ProtocolConstant() {
    }

    /** 服务环境 */
    public enum ENV_TYPE {
        UNKNOWN, DEV, TEST, PRE_FORMAL, PRESSUER_TEST, INTEGRATION, FORMAL, FORMAL_B, AWS, PARTY_HOME
    }

    /** 页面协议 */
    public enum TYPE_PROTOCOL {
        COMPONENT
    }

    /** 角标状态：有消息、无消息 */
    public enum TYPE_BADGET {
        HAVE_MSG, NOT_MSG
    }
}
