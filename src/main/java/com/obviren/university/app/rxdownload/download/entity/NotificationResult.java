package com.obviren.university.app.rxdownload.download.entity;

import com.obviren.university.app.rxdownload.download.green_dao.DownloadDaoSession;

/**
 * A received notification, known by its id; the store attaches its session on reads.
 */
public class NotificationResult {
    private long id;
    private transient DownloadDaoSession daoSession;

    public NotificationResult(long id) {
        this.id = id;
    }

    public NotificationResult() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void __setDaoSession(DownloadDaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
