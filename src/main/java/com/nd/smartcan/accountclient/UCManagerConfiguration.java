/*
 * Immutable configuration holding the account manager implementation and the avatar
 * implementation. Values are collected on the nested Builder and copied into final fields by
 * build(), so later Builder changes do not alter a configuration that is already built.
 */
package com.nd.smartcan.accountclient;

/**
 * UCManager 的配置：帐号管理的实现与头像的实现。
 */
public final class UCManagerConfiguration {
    private final UCManagerBase ucManagerInterface;
    private final UCAvatar ucAvatar;

    private UCManagerConfiguration(Builder builder) {
        this.ucManagerInterface = builder.ucManagerInterface;
        this.ucAvatar = builder.ucAvatar;
    }

    /**
     * 默认配置：UC 帐号（UCOManager）。
     */
    public static UCManagerConfiguration createDefault() {
        // The default sets only the account manager, so getUcAvatar() returns null for this
        // configuration.
        return new Builder().ucManagerInterface(new UCOManager()).build();
    }

    public UCManagerBase getUcManagerInterface() {
        return ucManagerInterface;
    }

    public UCAvatar getUcAvatar() {
        return ucAvatar;
    }

    public static final class Builder {
        private UCManagerBase ucManagerInterface;
        private UCAvatar ucAvatar;

        public Builder ucManagerInterface(UCManagerBase ucManagerInterface) {
            this.ucManagerInterface = ucManagerInterface;
            return this;
        }

        public Builder ucAvatar(UCAvatar ucAvatar) {
            this.ucAvatar = ucAvatar;
            return this;
        }

        /**
         * Any field not set on the Builder stays null in the result, because build() performs no
         * checks.
         */
        public UCManagerConfiguration build() {
            return new UCManagerConfiguration(this);
        }
    }
}
