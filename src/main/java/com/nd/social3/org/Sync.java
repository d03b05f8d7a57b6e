/*
 * Controls a synchronization run: callers register listeners, start and stop it, and query whether
 * it is running, completed or enabled, with getStatus giving idle 0, syncing 1 or finished 2.
 */
package com.nd.social3.org;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Sync {


    int STATUS_SYNCING = 1;
    int STATUS_FINISHED = 2;
    int STATUS_IDLE = 0;

    @Retention(RetentionPolicy.SOURCE)
    @interface SyncStatus {
    }

    void clearListeners();

    void addListener(SyncListener callback);

    void removeListener(SyncListener callback);

    /**
     * 是否处于同步状态
     */
    boolean isRunning();

    /**
     * 是否已完成第一次同步
     */
    boolean isCompleted();

    /**
     * 是否同步功能有效
     */
    boolean isEnabled();

    /**
     * 同步状态
     */
    @SyncStatus
    int getStatus();

    /**
     * OrgComponent calls start only after isEnabled returns true, and calls stop during logout.
     */
    void start();

    void stop();

}
