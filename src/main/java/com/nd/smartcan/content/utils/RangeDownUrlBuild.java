/*
 * Collects optional download-URL parts through chained setters and passes them all to
 * CsManager.getDownCsUrlByRange when the URL is requested. Each setter stores its value and
 * returns the same builder, so calls can be chained in any order. A part that is never set stays
 * null.
 */
package com.nd.smartcan.content.utils;

import com.nd.smartcan.content.CsManager;

/**
 * 按 dentryId 或 path 下载文件的地址（可带会话、尺寸、附件、文件名、扩展名）
 */
public class RangeDownUrlBuild {
    private String dentryId;
    private String path;
    private String session;
    private String size;
    private String attachment;
    private String name;
    private String ext;

    public RangeDownUrlBuild setDentryId(String dentryId) {
        this.dentryId = dentryId;
        return this;
    }

    public RangeDownUrlBuild setPath(String path) {
        this.path = path;
        return this;
    }

    public RangeDownUrlBuild setSession(String session) {
        this.session = session;
        return this;
    }

    public RangeDownUrlBuild setSize(String size) {
        this.size = size;
        return this;
    }

    public RangeDownUrlBuild setAttachment(String attachment) {
        this.attachment = attachment;
        return this;
    }

    public RangeDownUrlBuild setName(String name) {
        this.name = name;
        return this;
    }

    public RangeDownUrlBuild setExt(String ext) {
        this.ext = ext;
        return this;
    }

    /**
     * Nothing is checked or encoded here; the choice between dentryId and path, and how nulls are
     * handled, are left to CsManager.
     */
    public String toDownUrl() {
        return CsManager.getDownCsUrlByRange(dentryId, path, session, size, attachment, name, ext);
    }
}
