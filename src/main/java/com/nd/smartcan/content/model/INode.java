/*
 * Binds a file node's inode JSON and keeps only md5, ignoring other keys. md5 stays null if it is
 * absent.
 */
package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 文件节点的存储信息（Dentry 的 inode）：内容的 md5。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class INode {
    @JsonProperty("md5")
    private String md5;

    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
}
