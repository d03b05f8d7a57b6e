package com.nd.smartcan.content.obj.listener;

import java.io.File;

/**
 * 下载任务的监听：完成时给出下载下来的文件。
 */
public interface IDownLoadProcessListener extends IProcessListener<File> {
}
