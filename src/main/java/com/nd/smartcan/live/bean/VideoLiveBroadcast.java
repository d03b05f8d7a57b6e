/*
 * Holds one live broadcast record, filled from JSON by Jackson with unknown properties ignored,
 * and passed between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * move the same fields in the same order and with the same types, so any new field must be added
 * at the same position in both. Status helpers turn the numeric broadcast_status and if_video
 * codes into yes/no answers. getName adds a source prefix for relayed courses. The watch type is
 * taken from the local play params first, then the server's watch_type list, then anchor_type, and
 * finally a default of 2.
 */
package com.nd.smartcan.live.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.live.bean.request.EditBroadcastInfoReq;
import com.nd.smartcan.live.utils.TimeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播具体信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class VideoLiveBroadcast implements Parcelable {

    /**
     * Required by Parcelable; createFromParcel hands the parcel to the protected constructor,
     * which reads fields in the order writeToParcel wrote them.
     */
    public static final Creator<VideoLiveBroadcast> CREATOR = new Creator<VideoLiveBroadcast>() {
        @Override
        public VideoLiveBroadcast createFromParcel(Parcel in) {
            return new VideoLiveBroadcast(in);
        }

        @Override
        public VideoLiveBroadcast[] newArray(int size) {
            return new VideoLiveBroadcast[size];
        }
    };
    @JsonProperty("bid")
    private String bid;                                //直播ID
    @JsonProperty("object_id")
    private String object_id;
    /**
     * replay_id and watch_time start as empty strings, so an object built by Jackson keeps "" for
     * these when the JSON omits them; unparcelling replaces them with whatever was written.
     */
    @JsonProperty("replay_id")
    private String replay_id = "";
    @JsonProperty("watch_time")
    private String watch_time = "";                    //观看时间(秒)
    @JsonProperty("owner_id")
    private String owner_id;
    @JsonProperty("name")
    private String name;                            //活动名称
    @JsonProperty("begin_time")
    private String begin_time;                        //活动开始时间
    @JsonProperty("banner_id")
    private String banner_id;                        //图片
    @JsonProperty("banner_url")
    private String banner_url;                        //图片
    @JsonProperty("num")
    private long num;                                //参与人数
    @JsonProperty("peak")
    private long peak;                            //活跃人数
    @JsonProperty("duration")
    private long duration;                        //直播时间
    @JsonProperty("preview")
    private String preview;                        //预览地址
    @JsonProperty("summary")
    private String summary;                        //直播简介
    @JsonProperty("gid")
    private String gid;                            //群id
    @JsonProperty("create_time")
    private String create_time;
    @JsonProperty("level")
    private long level;                            //权限 0：公开 1：仅限群成员
    @JsonProperty("official")
    private String official;                        //机构
    @JsonProperty("official_url")
    private String official_url;                    //机构url
    @JsonProperty("broadcast_status")
    private long broadcast_status;                //活动状态 0:未开始 1:进行中 2:结束 3：暂停
    @JsonProperty("if_video")
    private long if_video;                        //是否允许视频回放0：关闭 1:打开，3.转码中，4.转码失败
    @JsonProperty("catalog_id")
    private long catalog_id;                        //直播类型
    @JsonProperty("if_guest")
    private long if_guest;                        //是否允许观众发言  0：否 1：是
    @JsonProperty("if_watermark")
    private long if_watermark;                    //是否打开水印
    @JsonProperty("sponsor")
    private List<SponsorBean> sponsor;    //主办方
    @JsonProperty("star")
    private long star;                            //群主的初始亲友数，作为人气展示
    @JsonProperty("conv_id")
    private String conv_id;
    @JsonProperty("vorg_id")
    private String vorg_id;
    @JsonProperty("anchor_type")
    private long anchor_type;//	初始观看方式（1：提问，2：视频）
    @JsonProperty("watch_type")
    private List<Integer> watch_type;//	多个观看方式（1：提问，2：视频）
    @JsonProperty("presenter")
    private String presenter;                    //	主讲人
    @JsonProperty("watch_limit")
    private long watch_limit;                    //	观看次数限制
    @JsonProperty("slot_time")
    private long slot_time;                    //	慢直播 单位：秒
    /**
     * Read through getHid, which returns it only when play params are present and the value is
     * non-empty; it is still written to and read from the parcel like the server fields.
     */
    @JsonIgnoreProperties
    private String seat_hid;                    //	慢直播id
    @JsonProperty("show_banner")
    private long show_banner;                    //	显示广告隐藏广告栏 2,广告隐藏  1为显示
    @JsonProperty("sid")
    private String sid;
    /**
     * Client-side state kept next to the server fields; both are parcelled, playParams as the last
     * entry and isSubscribe as a single byte.
     */
    private PlayParams playParams = null;
    private boolean isSubscribe = false;          //初始化为未订阅

    /**
     * 课程显示与隐藏 1: 显示 0: 隐藏
     */
    @JsonProperty("display")
    private long display;

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    /**
     * Never returns null: a null name becomes "". When copy_type is 2 (relay), the result is
     * "alias:name", so alias "OrgA" with name "Math" gives "OrgA:Math" and a null name gives
     * "OrgA:". A null alias is appended by StringBuilder as the text "null".
     */
    public String getName() {
        if(getCopy_type() == 2){
            StringBuilder builder = new StringBuilder();
            builder.append(getSource_object_alias());
            builder.append(":");
            if(this.name == null){
                builder.append("");
            }else{
                builder.append(this.name);
            }
            return builder.toString();
        }
        return this.name == null ? "" : this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("scope_type")
    private long scope_type;  //课程是否可解限 1：解，2：不解
    @JsonProperty("copy_type")
    private long copy_type;   //课程是否为原创 1:原创 2：转播
    @JsonProperty("source_object_id")
    private String source_object_id; //原课程所属主体的id
    @JsonProperty("source_object_alias")
    private String source_object_alias; //原课程所属主体的名称
    @JsonProperty("forbid_word")
    private long forbid_word;         //是否开启聊天输入框 0 开启 ,1 关闭
    @JsonProperty("login_type")
    private long login_type;     //要求登录类型 ：0不登陆，1登陆 ，2 认证登陆

    /**
     * Must mirror writeToParcel field for field, because Parcel data has no names; one read out of
     * order or of the wrong type shifts every later field. Each list is created empty here before
     * readList fills it.
     */
    protected VideoLiveBroadcast(Parcel inObj) {
        bid = inObj.readString();
        object_id = inObj.readString();
        owner_id = inObj.readString();
        name = inObj.readString();
        begin_time = inObj.readString();
        banner_id = inObj.readString();
        banner_url = inObj.readString();
        num = inObj.readLong();
        peak = inObj.readLong();
        duration = inObj.readLong();
        preview = inObj.readString();
        summary = inObj.readString();
        gid = inObj.readString();
        create_time = inObj.readString();
        level = inObj.readLong();
        official = inObj.readString();
        official_url = inObj.readString();
        broadcast_status = inObj.readLong();
        if_video = inObj.readLong();
        catalog_id = inObj.readLong();
        if_guest = inObj.readLong();
        if_watermark = inObj.readLong();
        sponsor = new ArrayList<SponsorBean>();
        inObj.readList(sponsor, SponsorBean.class.getClassLoader());
        star = inObj.readLong();
        conv_id = inObj.readString();
        vorg_id = inObj.readString();
        anchor_type = inObj.readLong();
        watch_type = new ArrayList<>();
        inObj.readList(watch_type, Integer.class.getClassLoader());

        presenter = inObj.readString();
        watch_limit = inObj.readLong();
        slot_time = inObj.readLong();
        seat_hid = inObj.readString();
        show_banner = inObj.readLong();
        replay_id = inObj.readString();
        watch_time = inObj.readString();
        sid = inObj.readString();
        display = inObj.readLong();
        // The boolean travels as one byte, and any non-zero value reads back as true.
        isSubscribe = inObj.readByte() != 0;
        scope_type = inObj.readLong();
        copy_type = inObj.readLong();
        source_object_id = inObj.readString();
        source_object_alias = inObj.readString();
        forbid_word = inObj.readLong();
        login_type = inObj.readLong();
        // playParams comes last and is read with its own class loader; when null was written,
        // readParcelable gives back null.
        playParams = inObj.readParcelable(PlayParams.class.getClassLoader());
    }

    /**
     * Jackson builds the object through this no-argument constructor before it sets the annotated
     * fields.
     */
    public VideoLiveBroadcast() {
        super();
    }

    /**
     * Returns true when there is no request, so a missing request counts as "nothing changed".
     * Summary and name go through getters that turn null into "", so calling equals on them cannot
     * fail on this side; banner id and presenter use TextUtils.equals, which handles null on
     * either side. getName includes the relay prefix, so a relayed course is compared by its
     * prefixed name.
     */
    public boolean isEqual(EditBroadcastInfoReq broadcastInfo) {
        if (broadcastInfo == null) {
            return true;
        }
        return getSummary().equals(broadcastInfo.getSummary())
                && TextUtils.equals(getBanner_id(), broadcastInfo.getBanner_id())
                && getName().equals(broadcastInfo.getName())
                && TextUtils.equals(getPresenter(), broadcastInfo.getPresenter())
                && broadcastInfo.getCatalog_id() == getCatalog_id()
                && broadcastInfo.getIf_guest() == getIf_guest()
                && broadcastInfo.getIf_video() == getIf_video();
    }

    /**
     * False when there are no play params or no stored url; otherwise a plain String comparison,
     * so a null argument also gives false.
     */
    public boolean isEqualPlayParamsUrl(String url) {
        if (playParams == null || playParams.getPlayurl() == null) {
            return false;
        }
        return playParams.getPlayurl().equals(url);
    }

    /**
     * Valid only when a group id is present; TextUtils.isEmpty treats null and "" the same, so
     * both count as invalid.
     */
    public boolean isValid() {
        if (!TextUtils.isEmpty(this.gid)) {
            return true;
        }
        return false;
    }

    /**
     * 课程回放视频是否开启(if_video值是1,3都算是回放视频开启)
     *
     * @return
     */
    public boolean isVideoOpen() {
        // Under the if_video codes, 0 (closed) and 4 (transcode failed) both count as not open.
        return if_video == 1 || if_video == 3;
    }

    /**
     * 课程是否可以被我们修改(化身有限权限信息)
     *
     * @return
     */
    public boolean isVideoCanModify() {
        // Only 0 and 1 can be modified; the transcoding (3) and failed (4) states are excluded,
        // the same two values setUsIfVideo refuses.
        return if_video == 0 || if_video == 1;
    }

    /**
     * 是否为激活状态
     *
     * @return
     */
    public boolean isActivate() {
        // Status code 5 does not appear in the field's comment on broadcast_status; this check
        // uses it alone.
        return broadcast_status == 5;
    }

    public boolean isLiving() {
        return broadcast_status == 1;
    }

    /**
     * 是否是调试状态
     *
     * @return
     */
    public boolean isDebuging() {
        return broadcast_status == 6;
    }

    /**
     * 课程是否结束
     *
     * @return
     */
    public boolean isFinish() {
        // Both 2 and 4 count as finished, so callers checking only status 2 would miss the 4 case.
        return broadcast_status == 4 || broadcast_status == 2;
    }


    public boolean isPause() {
        return broadcast_status == 3;
    }

    /**
     * 直播简介
     *
     * @return
     */
    public String getSummary() {
        return summary == null ? "" : summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * 图片id
     *
     * @return
     */
    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    /**
     * 活动id
     *
     * @return
     */
    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    /**
     * 能否设置课程
     *
     * @return 非直播中时能设置课程信息
     */
    public boolean isInfoEditable() {
        // Editing is allowed in every status except 1, including paused (3) and finished ones.
        return broadcast_status != 1;
    }

    /**
     * 是否为不显示
     *
     * @return
     */
    public boolean isUnShow() {
        // Covers not started (0) and ended (2); paused (3) and live (1) are not counted as hidden.
        return broadcast_status == 0 || broadcast_status == 2;
    }

    /**
     * 游客访问权限
     *
     * @return
     */
    @JsonIgnore
    public boolean isGuestCanWatch() {
        return if_guest == 1;
    }

    /**
     * 直播的群id
     *
     * @return
     */
    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    /**
     * 直播的分类
     *
     * @return
     */
    public long getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(long catalog_id) {
        this.catalog_id = catalog_id;
    }

    /**
     * 直播的时长
     *
     * @return单位是s
     */
    public long getDuration() {
        // The stored value is treated as minutes and multiplied by 60, so 90 gives 5400 seconds.
        // setDuration stores its argument unchanged, so passing this getter's result back to it
        // multiplies by 60 a second time.
        return duration * 60;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getBroadcast_status() {
        return broadcast_status;
    }

    public void setBroadcast_status(long broadcast_status) {
        this.broadcast_status = broadcast_status;
    }

    public long getIf_guest() {
        return if_guest;
    }

    public void setIf_guest(long if_guest) {
        this.if_guest = if_guest;
    }

    public long getIf_video() {
        return if_video;
    }

    public void setIf_video(long if_video) {
        this.if_video = if_video;
    }

    /**
     * 用来修改直播视频可操作的
     *
     * @param if_video
     */
    @SuppressWarnings("unused")
    public void setUsIfVideo(long if_video) {
        // Values 3 (transcoding) and 4 (transcode failed) are silently ignored, so this setter
        // only stores states a user can pick; setIf_video stores any value.
        if (if_video == 3 || if_video == 4) {
            return;
        }
        setIf_video(if_video);
    }

    public long getIf_watermark() {
        return if_watermark;
    }

    public void setIf_watermark(long if_watermark) {
        this.if_watermark = if_watermark;
    }

    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public String getOfficial() {
        return official;
    }

    public void setOfficial(String official) {
        this.official = official;
    }

    public String getOfficial_url() {
        return official_url;
    }

    public void setOfficial_url(String official_url) {
        this.official_url = official_url;
    }

    public List<SponsorBean> getSponsor() {
        return sponsor;
    }

    public void setSponsor(List<SponsorBean> sponsor) {
        this.sponsor = sponsor;
    }

    /**
     * 开始时间
     *
     * @return
     * @throws ParseException
     */
    public String getBeginTime() throws ParseException {
        // Formats begin_time with the same call as getFriendlyBeginTime; a ParseException from a
        // missing or malformed time is passed on to the caller unchanged.
        String date;
        try {
            date = TimeUtils.getAppFriendlyDate(begin_time);
        } catch (ParseException e) {
            throw e;
        }
        return date;
    }

    public String getFinishTime() throws ParseException {
        String date;
        try {
            // End time is begin_time parsed with the pattern yyyy-MM-dd'T'HH:mm:ss.SSSz plus the
            // raw duration in minutes converted to milliseconds, so a duration of 30 adds
            // 1,800,000 ms. The raw field is used here, not getDuration, which returns seconds.
            date = TimeUtils.getFriendlyDate(TimeUtils.getMillis(begin_time, "yyyy-MM-dd'T'HH:mm:ss.SSSz") + (duration * 1000 * 60));
        } catch (ParseException e) {
            throw e;
        }
        return date;
    }

    /**
     * 获取友好的开始时间
     *
     * @return
     */
    public String getFriendlyBeginTime() throws ParseException {
        String date;
        try {
            date = TimeUtils.getAppFriendlyDate(begin_time);
        } catch (ParseException e) {
            throw e;
        }
        return date;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public long getAnchor_type() {
        return anchor_type;
    }

    public long getStar() {
        return star;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public long getPeak() {
        return peak;
    }

    public void setPeak(long peak) {
        this.peak = peak;
    }

    /**
     * 预览路径
     *
     * @return
     */
    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setAnchor_type(long anchor_type) {
        this.anchor_type = anchor_type;
    }

    public void setStar(long star) {
        this.star = star;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public String getBanner_url() {
        // Builds the address from the banner id through CsManager instead of returning the stored
        // banner_url field; getBannerPath gives the same result.
        return CsManager.getDownCsUrlByRangeDen(getBanner_id());
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public String getPresenter() {
        return presenter;
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public String getConv_id() {
        return conv_id;
    }

    public void setConv_id(String conv_id) {
        this.conv_id = conv_id;
    }

    public String getVorg_id() {
        return vorg_id;
    }

    public void setVorg_id(String vorg_id) {
        this.vorg_id = vorg_id;
    }

    public long getWatch_limit() {
        return watch_limit;
    }

    public void setWatch_limit(long watch_limit) {
        this.watch_limit = watch_limit;
    }

    public long getSlot_time() {
        return slot_time;
    }

    public void setSlot_time(long slot_time) {
        this.slot_time = slot_time;
    }

    public String  getSeat_hid() {
        return seat_hid;
    }

    public void setSeat_hid(String seat_hid) {
        this.seat_hid = seat_hid;
    }

    public String getOwner_id() {
        return owner_id;
    }

    /**
     * Returns the same field as getVorg_id under another name.
     */
    public String getVorgID() {
        return vorg_id;
    }

    public long getShow_banner() {
        return show_banner;
    }

    public void setShow_banner(long show_banner) {
        this.show_banner = show_banner;
    }

    public String getReplay_id() {
        return replay_id;
    }

    public String getWatch_time() {
        return watch_time;
    }

    public void setWatch_time(String watch_time) {
        this.watch_time = watch_time;
    }

    public void setReplay_id(String replay_id) {
        this.replay_id = replay_id;
    }

    public long getDisplay() {
        return display;
    }

    public void setDisplay(long display) {
        this.display = display;
    }

    public long getScope_type() {
        return scope_type;
    }

    public void setScope_type(long scope_type) {
        this.scope_type = scope_type;
    }

    public long getCopy_type() {
        return copy_type;
    }

    public void setCopy_type(long copy_type) {
        this.copy_type = copy_type;
    }

    public String getSource_object_id() {
        return source_object_id;
    }

    public void setSource_object_id(String source_object_id) {
        this.source_object_id = source_object_id;
    }

    public String getSource_object_alias() {
        return source_object_alias;
    }

    public void setSource_object_alias(String source_object_alias) {
        this.source_object_alias = source_object_alias;
    }

    public long getForbid_word() {
        return forbid_word;
    }

    public void setForbid_word(long forbid_word) {
        this.forbid_word = forbid_word;
    }

    /**
     * @return 获取播放参数信息
     */
    public PlayParams getPlayParams() {
        return playParams;
    }

    @SuppressWarnings("unused")
    public PlayParams getPlayMsg() {
        return getPlayParams();
    }

    /**
     *  获取播放地址
     * @return
     */
    @SuppressWarnings("unused")
    public String getPlayPath(){
        // Gives the play url only when play params exist and report themselves valid; otherwise it
        // returns the empty string.
        if(getPlayMsg() != null && getPlayMsg().isVaild()){
            return getPlayMsg().getPlayurl();
        }
        return "";
    }

    /**
     *  设置播放信息
     * @param playParams
     */
    public void setPlayParams(PlayParams playParams) {
        this.playParams = playParams;
    }

    /**
     * 根据服务器返回的watchtype 获取当前的观看方式
     * @return
     */
    @SuppressWarnings("unused")
    public int getDefaultWatchType() {
        // The first entry of the server's watch_type list wins, for example [1, 2] gives 1. With
        // no list or an empty one, a positive anchor_type is used. If neither is set it returns 2,
        // which is video according to the field comments.
        if (watch_type != null && watch_type.size() > 0) {
            return watch_type.get(0);
        }
        if (anchor_type > 0) {
            return (int) anchor_type;
        }
        return 2;
    }

    public String getBannerPath() {
        return CsManager.getDownCsUrlByRangeDen(getBanner_id());
    }

    /**
     * 本地当前观看状态
     * @return
     */
    public int getCurrentWatchType() {
        // A local current watch type of zero or more overrides the server values; a negative value
        // means it is not set, and the server default is used instead.
        if(this.playParams != null) {
            if (playParams.getCurrentWatchType() >= 0) {
                return playParams.getCurrentWatchType();
            } else {
                getDefaultWatchType();
            }
        }
        return getDefaultWatchType();
    }

    public List<Integer> getWatch_type() {
        return watch_type;
    }

    public void setWatch_type(List<Integer> watch_type) {
        this.watch_type = watch_type;
    }

    public long getLogin_type() {
        return login_type;
    }

    public void setLogin_type(long login_type) {
        this.login_type = login_type;
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors, so no special content flags are reported.
        return 0;
    }

    /**
     * The write order here sets the read order in the Parcel constructor; the two must be changed
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bid);
        dest.writeString(object_id);
        dest.writeString(owner_id);
        dest.writeString(name);
        dest.writeString(begin_time);
        dest.writeString(banner_id);
        dest.writeString(banner_url);
        dest.writeLong(num);
        dest.writeLong(peak);
        dest.writeLong(duration);
        dest.writeString(preview);
        dest.writeString(summary);
        dest.writeString(gid);
        dest.writeString(create_time);
        dest.writeLong(level);
        dest.writeString(official);
        dest.writeString(official_url);
        dest.writeLong(broadcast_status);
        dest.writeLong(if_video);
        dest.writeLong(catalog_id);
        dest.writeLong(if_guest);
        dest.writeLong(if_watermark);
        // Lists go through writeList, so each element must be a type that Parcel can write; the
        // constructor reads them back with the element class's loader.
        dest.writeList(sponsor);
        dest.writeLong(star);
        dest.writeString(conv_id);
        dest.writeString(vorg_id);
        dest.writeLong(anchor_type);
        dest.writeList(watch_type);
        dest.writeString(presenter);
        dest.writeLong(watch_limit);
        dest.writeLong(slot_time);
        dest.writeString(seat_hid);
        dest.writeLong(show_banner);
        dest.writeString(replay_id);
        dest.writeString(watch_time);
        dest.writeString(sid);
        dest.writeLong(display);
        // Written as 1 or 0 so the constructor can read it back with readByte.
        dest.writeByte((byte) (isSubscribe ? 1 : 0));
        dest.writeLong(scope_type);
        dest.writeLong(copy_type);
        dest.writeString(source_object_id);
        dest.writeString(source_object_alias);
        dest.writeLong(forbid_word);
        dest.writeLong(login_type);
        // Written last, with the caller's flags passed through; a null playParams is allowed and
        // reads back as null.
        dest.writeParcelable(playParams, flags);
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getHid() {
        // The seat id is returned only when play params exist and seat_hid is non-empty; in every
        // other case the result is null rather than "".
        if (getPlayMsg() != null && !StringUtils.isEmpty(seat_hid)) {
            return seat_hid;
        }
        return null;
    }
}
