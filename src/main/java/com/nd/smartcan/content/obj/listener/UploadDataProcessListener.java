package com.nd.smartcan.content.obj.listener;

import com.nd.smartcan.content.base.bean.Dentry;

/**
 * Hands one upload task's progress and resulting Dentry to every listener added for it.
 */
public class UploadDataProcessListener extends BaseDataProcessListener<Dentry> {
}
