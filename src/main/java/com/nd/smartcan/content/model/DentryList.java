/*
 * Wraps the items array of a JSON reply as a list of Dentry. It is null when items is missing.
 */
package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 目录项列表：内容服务列表、批量获取、搜索与回收站列表的应答（items）。
 */
public class DentryList {
    @JsonProperty("items") private List<Dentry> mItems;

    @JsonProperty("items")
    public final List<Dentry> getItems() {
        return mItems;
    }
}
