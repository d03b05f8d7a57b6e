package com.nd.smartcan.content.obj.listener;

import java.io.File;

/**
 * Hands one download task's progress and downloaded file to every listener added for it.
 */
public class DownloadDataProcessListener extends BaseDataProcessListener<File> {
}
