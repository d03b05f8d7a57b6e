package com.obviren.university.app.rxdownload.download.entity;

/**
 * A notification the user has seen: its id in the store, the notification's id and whether it is
 * read (1) or not (0).
 */
public class NotificationBean {
    private long id;
    private int notID;
    private int isRead;

    public NotificationBean(long id, int notID, int isRead) {
        this.id = id;
        this.notID = notID;
        this.isRead = isRead;
    }

    public NotificationBean() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getNotID() {
        return notID;
    }

    public void setNotID(int notID) {
        this.notID = notID;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
