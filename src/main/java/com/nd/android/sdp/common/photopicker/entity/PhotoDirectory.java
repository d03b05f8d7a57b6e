package com.nd.android.sdp.common.photopicker.entity;

/**
 * A folder of the gallery, or one of the "all" entries (type -1 all media of the source, -2 all
 * videos; a folder is {@link #TYPE_FOLDER}, its path the folder's).
 */
public class PhotoDirectory {
    public static final int TYPE_ALL = -1;
    public static final int TYPE_ALL_VIDEO = -2;
    public static final int TYPE_FOLDER = 0;

    private final String name;
    private final String path;
    private final int type;
    private long coverId;
    private String coverPath;
    private int count;

    public PhotoDirectory(String name, String path, int type) {
        this.name = name;
        this.path = path;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public long getCoverId() {
        return coverId;
    }

    public void setCoverId(long coverId) {
        this.coverId = coverId;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
