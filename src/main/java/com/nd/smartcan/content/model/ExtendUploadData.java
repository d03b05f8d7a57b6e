/*
 * Holds extra form fields for an upload. The map passed in is stored and returned as the same
 * reference, with no copy.
 */
package com.nd.smartcan.content.model;

import java.util.Map;

/**
 * 上传时随文件一起提交的扩展表单字段（如 info、expire_at）。
 */
public class ExtendUploadData {
    private final Map<String, Object> mFields;

    public ExtendUploadData(Map<String, Object> fields) {
        mFields = fields;
    }

    public final Map<String, Object> getFields() {
        return mFields;
    }
}
