/*
 * Plain holder of four network settings for a login request: connection and read timeouts, retry
 * count and retry delay.
 */
package com.nd.smartcan.accountclient.model;

/**
 * 登录请求的网络选项（0 表示用默认值）。
 */
public class LoginOptions {
    /**
     * The setters check no units or bounds; any int, including a negative one, is stored as given.
     */
    private int connectionTimeout;
    private int readTimeout;
    private int retryAttempts;
    private int retryDelays;

    public int getConnectionTimeout() { return connectionTimeout; }
    public void setConnectionTimeout(int connectionTimeout) { this.connectionTimeout = connectionTimeout; }
    public int getReadTimeout() { return readTimeout; }
    public void setReadTimeout(int readTimeout) { this.readTimeout = readTimeout; }
    public int getRetryAttempts() { return retryAttempts; }
    public void setRetryAttempts(int retryAttempts) { this.retryAttempts = retryAttempts; }
    public int getRetryDelays() { return retryDelays; }
    public void setRetryDelays(int retryDelays) { this.retryDelays = retryDelays; }
}
