/*
 * Carries the picked file paths and the original flag between components as a Parcel. The list is
 * written with writeStringList and read back as a new ArrayList.
 */
package com.nd.android.sdp.common.photopicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The picked paths and whether they are sent as originals.
 */
public class PhotoPickerResult implements Parcelable {
    private final ArrayList<String> paths;
    private final boolean original;

    public PhotoPickerResult(ArrayList<String> paths, boolean original) {
        this.paths = paths;
        this.original = original;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public boolean isOriginal() {
        return original;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(paths);
        // The flag goes as one byte, 1 or 0, and any nonzero byte reads back as true; it must come
        // after the list, because createFromParcel reads in that order.
        dest.writeByte((byte) (original ? 1 : 0));
    }

    public static final Creator<PhotoPickerResult> CREATOR = new Creator<PhotoPickerResult>() {
        @Override
        public PhotoPickerResult createFromParcel(Parcel in) {
            return new PhotoPickerResult(in.createStringArrayList(), in.readByte() != 0);
        }

        @Override
        public PhotoPickerResult[] newArray(int size) {
            return new PhotoPickerResult[size];
        }
    };
}
