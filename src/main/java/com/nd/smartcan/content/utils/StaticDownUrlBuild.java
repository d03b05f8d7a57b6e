package com.nd.smartcan.content.utils;

import com.nd.smartcan.content.CsManager;

/**
 * 按 path 下载公开（静态）文件的地址（可带前缀、尺寸、附件、文件名、扩展名）
 */
public class StaticDownUrlBuild {
    private String path;
    private String prefix;
    private String size;
    private String attachment;
    private String name;
    private String ext;

    public StaticDownUrlBuild setPath(String path) {
        this.path = path;
        return this;
    }

    public StaticDownUrlBuild setPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    public StaticDownUrlBuild setSize(String size) {
        this.size = size;
        return this;
    }

    public StaticDownUrlBuild setAttachment(String attachment) {
        this.attachment = attachment;
        return this;
    }

    public StaticDownUrlBuild setName(String name) {
        this.name = name;
        return this;
    }

    public StaticDownUrlBuild setExt(String ext) {
        this.ext = ext;
        return this;
    }

    /**
     * Each call rebuilds the URL from the current fields, so one builder can be changed and used
     * again.
     */
    public String toDownUrl() {
        return CsManager.getDownCsUrlByStatic(path, prefix, size, attachment, name, ext);
    }
}
