/*
 * Holds the create and modify timestamps shared by emotion entities, filled from the JSON keys
 * create_time and modify_time through Jackson and carried between components as a Parcelable. Both
 * values are written to a Parcel as two longs in a fixed order, and CREATOR rebuilds an instance
 * from that stream.
 */
package com.nd.module_emotion.smiley.sdk.manager.bean.basic;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 *
 * <p>Title: 基础表情实体</p>
 * <p>Description:  用户定义共同属性</p>
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class BasicEntity implements android.os.Parcelable {

    /**
     * 创建时间
     */
    @JsonProperty("create_time")
    protected long createTime = 0;


    /**
     * 修改时间
     */
    @JsonProperty("modify_time")
    protected long modifyTime = 0;


    /**
     * Leaves both timestamps at 0. Jackson needs this no-argument constructor to bind JSON.
     */
    public BasicEntity() {

    }

    /**
     * 获取创建时间
     *
     * @return long 返回创建时间
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * 获取修改时间
     *
     * @return long 返回修改时间
     */
    public long getModifyTime() {
        return modifyTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order, createTime then modifyTime, must match the Parcel constructor, which reads
        // the same two longs back in sequence.
        dest.writeLong(this.createTime);
        dest.writeLong(this.modifyTime);
    }

    /**
     * 设置创建时间
     *
     * @param createTime 创建时间
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 设置修改时间
     *
     * @param modifyTime 修改时间
     */
    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * Reads the two longs in the order writeToParcel wrote them. It is protected so a subclass can
     * reuse it before reading its own fields.
     */
    protected BasicEntity(Parcel in) {
        this.createTime = in.readLong();
        this.modifyTime = in.readLong();
    }

    public static final Parcelable.Creator<BasicEntity> CREATOR = new Parcelable.Creator<BasicEntity>() {
        @Override
        public BasicEntity createFromParcel(Parcel source) {
            return new BasicEntity(source);
        }

        @Override
        public BasicEntity[] newArray(int size) {
            return new BasicEntity[size];
        }
    };
}
