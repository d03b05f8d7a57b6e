package com.nd.smartcan.content.obj.listener;

import com.nd.smartcan.content.base.bean.Dentry;

/**
 * 上传任务的监听：完成时给出服务端的 Dentry。
 */
public interface IUploadProcessListener extends IProcessListener<Dentry> {
}
