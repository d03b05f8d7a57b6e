/*
 * Binds the JSON reply of a pack progress query: the task id, integer status and progress, and the
 * resulting Dentry.
 */
package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 异步打包任务的进度：任务id、状态与完成的百分比，打包完成后为生成的目录项。
 */
public class PackProcess {
    @JsonProperty("task_id")  private String mTaskId;
    @JsonProperty("status")   private int mStatus;
    @JsonProperty("progress") private int mProgress;
    @JsonProperty("dentry")   private Dentry mDentry;
}
