/*
 * Holds one gallery item: its MediaStore type code, size, video length and a cannotSelect flag;
 * getMediaType turns the type code into MediaType. Equality and hashing use the path alone, so two
 * instances with different ids or sizes match in sets and lists when their paths match. Instances
 * cross screens as Parcels, and writeToParcel and CREATOR must keep the same field order.
 */
package com.nd.android.sdp.common.photopicker.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * An image or video of the gallery. Two photos are the same file when their paths are equal.
 */
public class Photo implements IPickerData, Parcelable {
    private static final long serialVersionUID = 1L;

    /**
     * For a gallery row this is the row id; fromPath stores the path's hash code instead, so it
     * can be any int, even a negative one.
     */
    private int id;
    private String path;
    /** MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE or MEDIA_TYPE_VIDEO */
    private int mediaType;
    private long size;
    /** ms, videos only */
    private long duration;
    private boolean cannotSelect;

    public Photo(int id, String path, int mediaType) {
        this.id = id;
        this.path = path;
        this.mediaType = mediaType;
    }

    /**
     * A file just written (a camera capture): null when it isn't there.
     */
    public static Photo fromPath(Context context, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        // The type is guessed from the file name's extension: "clip.mp4" maps to a video/ MIME
        // type and so to MEDIA_TYPE_VIDEO, while an unknown extension maps to null and counts as
        // an image.
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        int type = mime != null && mime.startsWith("video/")
                ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        Photo photo = new Photo(path.hashCode(), path, type);
        photo.setSize(file.length());
        return photo;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public MediaType getMediaType() {
        return isVideo() ? MediaType.VIDEO : MediaType.IMAGE;
    }

    public boolean isVideo() {
        return mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isCannotSelect() {
        return cannotSelect;
    }

    public void setCannotSelect(boolean cannotSelect) {
        this.cannotSelect = cannotSelect;
    }

    @Override
    public boolean equals(Object o) {
        // A photo with a null path equals nothing, not even itself.
        return o instanceof Photo && path != null && path.equals(((Photo) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeInt(mediaType);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeByte((byte) (cannotSelect ? 1 : 0));
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            // Reads in the order writeToParcel wrote: id, path and mediaType through the
            // constructor, then size, duration and the flag byte.
            Photo photo = new Photo(in.readInt(), in.readString(), in.readInt());
            photo.size = in.readLong();
            photo.duration = in.readLong();
            photo.cannotSelect = in.readByte() != 0;
            return photo;
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
