package com.nd.smartcan.frame.log;

/**
 * Sets up the log output and its levels.
 */
public interface ILogConfigurator {
    void canConfigure(boolean canConfigure);

    void configure();

    void setLevel(String loggerName, String level);

    /**
     * @return the root level now in force
     */
    String setRootLevel(String rootLevel, String defaultLevel);
}
