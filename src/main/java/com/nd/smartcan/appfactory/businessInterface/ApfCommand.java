/*
 * One action that returns a Boolean and may throw any exception, which the caller must handle.
 */
package com.nd.smartcan.appfactory.businessInterface;

/**
 * 登录等前置动作完成后要执行的命令
 */
public interface ApfCommand {
    Boolean execute() throws Exception;
}
