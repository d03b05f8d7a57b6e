/*
 * Holds one page of the replay's public chat history: a list of message items plus two counters,
 * `total` and `count`. Jackson fills it from JSON and skips unknown keys. It can also be carried
 * in an Android `Parcel` through `writeToParcel` and `CREATOR`.
 */
package com.nd.smartcan.live.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.bean.base.BaseEntity;

import java.util.List;

/**
 * 历史公共聊天信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ReplayMessageEntity extends BaseEntity {

    /**
     * Read from the JSON key "total". Nothing here checks it against the size of `items` or
     * against `count`.
     */
    @JsonProperty("total")
    private int total;
    @JsonProperty("items")
    private List<ReplayMessageItems> items;
    @JsonProperty("count")
    private int count;

    public ReplayMessageEntity() {
    }

    public int getCount() {
        return count;
    }

    public List<ReplayMessageItems> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItems(List<ReplayMessageItems> items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is `total`, `count`, then the list. The `Parcel` constructor must read in
     * exactly this order, or the ints and list will be misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        dest.writeInt(this.count);
        // Each element is written with `ReplayMessageItems.writeToParcel`. A null list is written
        // as a marker, not as an empty list.
        dest.writeTypedList(this.items);
    }

    /**
     * Used only through `CREATOR`. It rebuilds the fields in the same order `writeToParcel` wrote
     * them.
     */
    protected ReplayMessageEntity(Parcel in) {
        this.total = in.readInt();
        this.count = in.readInt();
        // If `items` was null when written, this reads back null rather than an empty list, so
        // callers must still check for null.
        this.items = in.createTypedArrayList(ReplayMessageItems.CREATOR);
    }

    public static final Parcelable.Creator<ReplayMessageEntity> CREATOR = new Parcelable.Creator<ReplayMessageEntity>() {
        @Override
        public ReplayMessageEntity createFromParcel(Parcel source) {
            return new ReplayMessageEntity(source);
        }

        @Override
        public ReplayMessageEntity[] newArray(int size) {
            return new ReplayMessageEntity[size];
        }
    };
}
