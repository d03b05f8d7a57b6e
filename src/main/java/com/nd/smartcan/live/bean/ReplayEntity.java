/*
 * Represents one replay item received from JSON. A nested MaskBean holds the display details
 * (banner, name, presenter, duration, record time), and a list of RePlayAddress holds the
 * segments. Most display getters read through mask and return an empty string or 0 when it is
 * null. setSegment rebuilds addresses and mask from a ReplaySegment. writeToParcel, the Parcel
 * constructor and CREATOR carry every field across Parcels in one fixed order.
 */
package com.nd.smartcan.live.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.live.bean.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播回看数据对象
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReplayEntity extends BaseEntity {
    public ReplayEntity() {
    }

    @JsonProperty("replay_id")
    private String replay_id;

    @JsonProperty("object_id")
    private String object_id;

    @JsonProperty("gid")
    private String gid;

    @JsonProperty("oss")
    private String oss;

    @JsonProperty("app_id")
    private String app_id;

    @JsonProperty("source_id")
    private String source_id;

    @JsonProperty("scope_type")
    private int scope_type;

    /**
     * Written with writeParcelable, so VideoLiveBroadcast has to be Parcelable.
     */
    @JsonProperty("source")
    private VideoLiveBroadcast source; //直播信息对象

    @JsonProperty("mask")
    private MaskBean mask;


    @JsonProperty("view_count")
    private long view_count;

    @JsonProperty("addresses")
    private List<RePlayAddress> addresses;


    /**
     * Starts as an empty string, not null, for instances made with the default constructor.
     */
    @JsonProperty("watch_time")
    private String watch_time = "";

    @JsonProperty("copy_type")
    private int copy_type;  //2为历史复制，名称前加别名

    @JsonProperty("source_object_id")
    private String source_object_id; //回看对应object的Id

    @JsonProperty("source_object_alias")
    private String source_object_alias; //回看对应的别名

    @JsonProperty("display")
    private int display; //回看列表状态

    public List<RePlayAddress> getAddresses() {
        return addresses;
    }

    public String getApp_id() {
        return app_id;
    }

    /**
     * Returns the mask's banner URL after conversion by CsManager.getDownCsUrlByRangeDen, or an
     * empty string when there is no mask.
     */
    public String getBannerPath() {
        if (mask != null) {
            return CsManager.getDownCsUrlByRangeDen(mask.getBanner_url());
        }
        return "";
    }


    public int getCopy_type() {
        return copy_type;
    }

    public int getDisplay() {
        return display;
    }

    public int getDuration() {
        return mask != null ? mask.getDuration() : 0;
    }

    public String getGid() {
        return gid;
    }

    public MaskBean getMask() {
        return mask;
    }

    /**
     * With copy_type 2 the result is the source object alias, a colon and the mask name; for
     * example, alias A and name B give A:B. Otherwise it is only the mask name. A missing mask
     * contributes an empty name in both cases.
     */
    public String getName() {
        if (getCopy_type() == 2) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.getSource_object_alias());
            sb.append(":");
            sb.append(mask != null ? mask.getName() : "");
            return sb.toString();
        } else {
            return mask != null ? mask.getName() : ""; //课程名称
        }
    }

    public String getObject_id() {
        return object_id;
    }

    public String getOss() {
        return oss;
    }

    public String getPresenter() {
        return mask != null ? mask.getPresenter() : "";
    }

    public String getRecordTime() {
        if (mask != null) {
            return mask.getRec_time();
        }
        return "";
    }

    /**
     * Produces the same text as getName by the same rules, so the two must change together.
     */
    public String getReplayName() {
        if (getCopy_type() == 2) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.getSource_object_alias());
            sb.append(":");
            sb.append(mask != null ? mask.getName() : "");
            return sb.toString();
        } else {
            return mask != null ? mask.getName() : ""; //课程名称
        }
    }

    /**
     * Uses only the first address; an absent or empty list yields an empty string.
     */
    public String getReplayPath() {
        if (addresses != null && addresses.size() > 0) {
            return addresses.get(0).getUrl();
        }
        return "";
    }

    public String getReplay_id() {
        return replay_id;
    }

    public int getScope_type() {
        return scope_type;
    }

    public VideoLiveBroadcast getSource() {
        return source;
    }

    public String getSource_id() {
        return source_id;
    }

    public String getSource_object_alias() {
        return source_object_alias;
    }

    public String getSource_object_id() {
        return source_object_id;
    }


    public long getView_count() {
        return view_count;
    }

    public String getWatch_time() {
        return watch_time;
    }

    public void setCopy_type(int copy_type) {
        this.copy_type = copy_type;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setMask(MaskBean mask) {
        this.mask = mask;
    }

    /**
     * Renames through the mask only; with no mask the call does nothing and getName keeps
     * returning an empty name.
     */
    public void setReplayName(String name) {
        if (mask != null) {
            mask.setName(name);
        }
    }

    public void setReplay_id(String replay_id) {
        this.replay_id = replay_id;
    }

    public void setScope_type(int scope_type) {
        this.scope_type = scope_type;
    }

    /**
     * datatable转换回看数据
     */
    public void setSegment(ReplaySegment segment) {
        // Copies the segment's replay id, then replaces addresses with a new one-item list built
        // from the segment's id, title and URL.
        replay_id = segment.getReplay_id();
        // The old list is cleared before it is replaced, so any list a caller got earlier from
        // getAddresses is emptied too.
        if (addresses != null) {
            addresses.clear();
        }

        List<RePlayAddress> temp = new ArrayList<>();
        RePlayAddress address = new RePlayAddress();
        address.init(String.valueOf(segment.getSegment_id()), segment.getTitle(), segment.getUrl());
        temp.add(address);

        addresses = temp;
        // A mask is created when missing so the copied fields have somewhere to go. Banner,
        // duration, name and record time are overwritten, while presenter keeps its previous
        // value, which is null on a new mask.
        if (mask == null) {
            mask = new MaskBean();
        }
        mask.setBanner_url(segment.getBanner_url());
        mask.setDuration(segment.getDuration());
        mask.setName(segment.getTitle());
        mask.setRec_time(segment.getCreate_time());
    }

    public void setSource(VideoLiveBroadcast source) {
        this.source = source;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public void setSource_object_alias(String source_object_alias) {
        this.source_object_alias = source_object_alias;
    }

    public void setSource_object_id(String source_object_id) {
        this.source_object_id = source_object_id;
    }

    public void setWatch_time(String watch_time) {
        this.watch_time = watch_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Display details of a replay, made Parcelable on its own so ReplayEntity can write it with
     * writeParcelable.
     */
    @Keep
    public static class MaskBean extends BaseEntity {
        @JsonProperty("banner_url")
        private String banner_url;

        @JsonProperty("name")
        private String name;

        @JsonProperty("presenter")
        private String presenter;

        @JsonProperty("duration")
        private int duration;

        @JsonProperty("rec_time")
        private String rec_time;

        public MaskBean() {
        }

        public String getBanner_url() {
            return banner_url;
        }

        public int getDuration() {
            return duration;
        }

        public String getName() {
            return name;
        }

        public String getPresenter() {
            return presenter;
        }

        public String getRec_time() {
            return rec_time;
        }

        public void setBanner_url(String banner_url) {
            this.banner_url = banner_url;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPresenter(String presenter) {
            this.presenter = presenter;
        }

        public void setRec_time(String rec_time) {
            this.rec_time = rec_time;
        }

        /**
         * The order here must match the Parcel constructor below: banner_url, name, presenter,
         * duration, rec_time.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.banner_url);
            dest.writeString(this.name);
            dest.writeString(this.presenter);
            dest.writeInt(this.duration);
            dest.writeString(this.rec_time);
        }

        protected MaskBean(Parcel in) {
            this.banner_url = in.readString();
            this.name = in.readString();
            this.presenter = in.readString();
            this.duration = in.readInt();
            this.rec_time = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<MaskBean> CREATOR = new Parcelable.Creator<MaskBean>() {
            @Override
            public MaskBean createFromParcel(Parcel source) {
                return new MaskBean(source);
            }

            @Override
            public MaskBean[] newArray(int size) {
                return new MaskBean[size];
            }
        };
    }


    /**
     * Every field is written in declaration order, and the Parcel constructor reads them back in
     * exactly that order. A new field must be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.replay_id);
        dest.writeString(this.object_id);
        dest.writeString(this.gid);
        dest.writeString(this.oss);
        dest.writeString(this.app_id);
        dest.writeString(this.source_id);
        dest.writeInt(this.scope_type);
        dest.writeParcelable(this.source, flags);
        dest.writeParcelable(this.mask, flags);
        dest.writeLong(this.view_count);
        // writeTypedList marks a null list so that createTypedArrayList returns null on read; each
        // address is written through its own writeToParcel.
        dest.writeTypedList(this.addresses);
        dest.writeString(this.watch_time);
        dest.writeInt(this.copy_type);
        dest.writeString(this.source_object_id);
        dest.writeString(this.source_object_alias);
        dest.writeInt(this.display);
    }

    protected ReplayEntity(Parcel in) {
        this.replay_id = in.readString();
        this.object_id = in.readString();
        this.gid = in.readString();
        this.oss = in.readString();
        this.app_id = in.readString();
        this.source_id = in.readString();
        this.scope_type = in.readInt();
        // Reads the nested objects with their own class loaders, matching the writeParcelable
        // calls.
        this.source = in.readParcelable(VideoLiveBroadcast.class.getClassLoader());
        this.mask = in.readParcelable(MaskBean.class.getClassLoader());
        this.view_count = in.readLong();
        this.addresses = in.createTypedArrayList(RePlayAddress.CREATOR);
        this.watch_time = in.readString();
        this.copy_type = in.readInt();
        this.source_object_id = in.readString();
        this.source_object_alias = in.readString();
        this.display = in.readInt();
    }

    public static final Parcelable.Creator<ReplayEntity> CREATOR = new Parcelable.Creator<ReplayEntity>() {
        @Override
        public ReplayEntity createFromParcel(Parcel source) {
            return new ReplayEntity(source);
        }

        @Override
        public ReplayEntity[] newArray(int size) {
            return new ReplayEntity[size];
        }
    };
}
