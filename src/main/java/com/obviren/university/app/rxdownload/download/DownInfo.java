/*
 * Mutable record for one download task and the audio item it belongs to: where the file goes, how
 * many bytes are expected and already read, its state as an integer code, the Retrofit service and
 * callback bound to it, plus display metadata. DownloadManager keeps instances in a LinkedHashSet
 * and keys subscribers by url, so identity matters. hashCode uses only id, infoId and url, while
 * equals compares nearly every field. Equal objects therefore share a hash, but two objects for
 * the same task stop being equal once the progress or state of either one changes.
 */
package com.obviren.university.app.rxdownload.download;

import com.obviren.university.app.rxdownload.listener.DownloadCallback;

import java.util.Objects;

/**
 *  描述: 下载管理的实体类
 **/
public class DownInfo {

    /**
     * Public and mutable; isSelect is part of equals, while isDownListener is not.
     */
    public Boolean isSelect = false;  // 是否被选种，用于批量编辑时候
    public Boolean isDownListener = false; // 是否设置监听
    private String savePath; //用户指定的 保存路径
    /**
     * countLength is the expected total size and readLength the bytes already written;
     * DownloadManager sends readLength as the start of the Range header, so 1000 gives
     * "bytes=1000-".
     */
    private long countLength;
    private long readLength;
    /**
     * Set by DownloadManager.prepare when the task is first added to its set; a later prepare
     * reuses it for an equal task.
     */
    private DownloadService2 service;
    private DownloadCallback<DownInfo> listener;
    /**
     * Read by DownloadManager.prepare as the OkHttp connect timeout in seconds.
     */
    private int connectTime = 6;// 链接超时 单位:1s
    /**
     * Raw code; getState maps it to a DownState, and setState stores the getState() value of the
     * enum.
     */
    private int state;//这里只存状态编号，更丰富实现 DownState扩展便可
    private long id;
    /**
     * Used as the key in the subscriber map of DownloadManager, so at most one subscriber exists
     * per url.
     */
    private String url; //只能可当作url过滤必须的字段(url求具备唯一性，一更改，就代表新新任务，知识不是续传)
    private long infoId;
    /**
     * isUpdateProgress and isUpdatingProgress both return this same flag.
     */
    private boolean updateProgress;//是否周期更新下载进度，为FALSE则不接受进度信息

    // 课程状态
    private String audioUrl = ""; // 音频地址
    /**
     * Metadata fields start at 0 or an empty string, so an object made by the short constructors
     * has a non-null audioUrl and title.
     */
    private int audioSize = 0; // 音频文件大小
    private int audioTime = 0; // 音频总时长
    private int chapterId = 0; // 课程id
    private int isTry = 0; // 课程是否试听课程
    private int releaseTime = 0; // 课程发布时间
    private int sort = 0; // 课程顺序
    private int studyTotal = 0; // 课程播放次数
    private String title = ""; // 课程名称
    /**
     * Boxed, so unlike the other metadata flags it can be null.
     */
    private Boolean isCollection = false; // 是否收藏课程
    private int chapterType = 0; //专业类型

    /**
     * The only constructor that sets a listener; DownloadManager.start, pause, stop and waitFor
     * call methods on the listener, so objects from the other constructors need setListener before
     * those calls.
     */
    public DownInfo(String url, DownloadCallback<DownInfo> listener) {
        setUrl(url);
        setListener(listener);
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterType(int chapterType) {
        this.chapterType = chapterType;
    }

    public void setConnectTime(int connectTime) {
        this.connectTime = connectTime;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInfoId(long infoId) {
        this.infoId = infoId;
    }

    public void setCollection(Boolean collection) {
        isCollection = collection;
    }

    public void setTry(int aTry) {
        isTry = aTry;
    }

    public void setListener(DownloadCallback<DownInfo> listener) {
        this.listener = listener;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public void setReleaseTime(int releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setService(DownloadService2 service) {
        this.service = service;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Stores only the numeric code, so reading it back goes through the switch in getState.
     */
    public void setState(DownState state) {
        setStateInt(state.getState());
    }

    public void setStateInt(int state) {
        this.state = state;
    }

    public void setStudyTotal(int studyTotal) {
        this.studyTotal = studyTotal;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateProgress(boolean updateProgress) {
        this.updateProgress = updateProgress;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAudioSize() {
        return audioSize;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getChapterType() {
        return chapterType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a
        // DownInfo.
        if (o == null || getClass() != o.getClass()) return false;
        DownInfo downInfo = (DownInfo) o;
        // Primitive fields are compared with == and references through Objects.equals, so null on
        // both sides counts as equal.
        return id == downInfo.id &&
                infoId == downInfo.infoId &&
                countLength == downInfo.countLength &&
                readLength == downInfo.readLength &&
                connectTime == downInfo.connectTime &&
                state == downInfo.state &&
                updateProgress == downInfo.updateProgress &&
                audioSize == downInfo.audioSize &&
                audioTime == downInfo.audioTime &&
                chapterId == downInfo.chapterId &&
                isTry == downInfo.isTry &&
                releaseTime == downInfo.releaseTime &&
                sort == downInfo.sort &&
                studyTotal == downInfo.studyTotal &&
                chapterType == downInfo.chapterType &&
                Objects.equals(isSelect, downInfo.isSelect) &&
                Objects.equals(savePath, downInfo.savePath) &&
                Objects.equals(service, downInfo.service) &&
                Objects.equals(listener, downInfo.listener) &&
                Objects.equals(url, downInfo.url) &&
                Objects.equals(audioUrl, downInfo.audioUrl) &&
                Objects.equals(title, downInfo.title) &&
                Objects.equals(isCollection, downInfo.isCollection);
    }

    public int getConnectTime() {
        return connectTime;
    }

    public long getCountLength() {
        return countLength;
    }

    public long getId() {
        return id;
    }

    @Override
    public int hashCode() {
        // Only these three fields take part, and they stay fixed unless setId, setInfoId or setUrl
        // is called, so a task keeps its bucket in a hash set while its progress changes; changing
        // any of them after insertion leaves it unfindable.
        return Objects.hash(id, infoId, url);
    }

    public long getInfoId() {
        return infoId;
    }

    public Boolean getCollection() {
        return isCollection;
    }

    public int getTry() {
        return isTry;
    }


    public DownloadCallback<DownInfo> getListener() {
        return listener;
    }

    public long getReadLength() {
        return readLength;
    }

    public int getReleaseTime() {
        return releaseTime;
    }

    public String getSavePath() {
        return savePath;
    }

    public DownloadService2 getService() {
        return service;
    }

    public int getSort() {
        return sort;
    }

    public DownState getState() {
        // Codes 0 to 4 and 6 map to their own states; every other value, including 5 and
        // negatives, yields FINISH.
        switch (getStateInt()) {
            case 0:
                return DownState.START;
            case 1:
                return DownState.DOWN;
            case 2:
                return DownState.PAUSE;
            case 3:
                return DownState.STOP;
            case 4:
                return DownState.ERROR;
            case 6:
                return DownState.WAIT;
            default:
                return DownState.FINISH;
        }
    }

    public int getStateInt() {
        return state;
    }

    public int getStudyTotal() {
        return studyTotal;
    }

    @Override
    public String toString() {
        // Includes service and listener through their own toString.
        return "DownInfo{" +
                "id=" + id +
                ", info_id=" + infoId +
                ", isSelect=" + isSelect +
                ", isDownListener=" + isDownListener +
                ", savePath='" + savePath + '\'' +
                ", countLength=" + countLength +
                ", readLength=" + readLength +
                ", service=" + service +
                ", listener=" + listener +
                ", connectonTime=" + connectTime +
                ", stateInte=" + state +
                ", url='" + url + '\'' +
                ", updateProgress=" + updateProgress +
                ", audioUrl='" + audioUrl + '\'' +
                ", audioSize=" + audioSize +
                ", audioTime=" + audioTime +
                ", chapter_id=" + chapterId +
                ", is_try=" + isTry +
                ", releaseTime=" + releaseTime +
                ", sort=" + sort +
                ", studyTotal=" + studyTotal +
                ", title='" + title + '\'' +
                ", is_Collection=" + isCollection +
                ", chapter_type=" + chapterType +
                '}';
    }

    public String getTitle() {
        return title;
    }

    public boolean isUpdateProgress() {
        return updateProgress;
    }

    public String getUrl() {
        return url;
    }

    public boolean isUpdatingProgress() {
        return updateProgress;
    }

    public void setAudioSize(int audioSize) {
        this.audioSize = audioSize;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    /**
     * Leaves listener null and state 0, which getState reads as START.
     */
    public DownInfo(String url) {
        setUrl(url);
    }

    /**
     * Restores the core progress fields only; infoId, listener, service and the metadata keep
     * their defaults.
     */
    public DownInfo(long id, String savePath, long countLength, long readLength, int connectTime, int state, String url) {
        this.id = id;
        this.savePath = savePath;
        this.countLength = countLength;
        this.readLength = readLength;
        this.connectTime = connectTime;
        this.state = state;
        this.url = url;
    }

    /**
     * state comes from DownState.START rather than a literal 0, and url and listener stay null.
     */
    public DownInfo() {
        this.readLength = 0;
        this.countLength = 0;
        this.state = DownState.START.getState();
    }

    /**
     * Sets every persisted field but not isSelect, isDownListener, service or listener;
     * isCollection may be passed as null, which equals tolerates through Objects.equals.
     */
    public DownInfo(long id, long infoId, String savePath, long countLength, long readLength, int connectTime, int state, String url, boolean updateProgress, String audioUrl, int audioSize, int audioTime, int chapterId, int isTry, int releaseTime, int sort, int studyTotal, String title, Boolean isCollection, int chapterType) {
        this.id = id;
        this.infoId = infoId;
        this.savePath = savePath;
        this.countLength = countLength;
        this.readLength = readLength;
        this.connectTime = connectTime;
        this.state = state;
        this.url = url;
        this.updateProgress = updateProgress;
        this.audioUrl = audioUrl;
        this.audioSize = audioSize;
        this.audioTime = audioTime;
        this.chapterId = chapterId;
        this.isTry = isTry;
        this.releaseTime = releaseTime;
        this.sort = sort;
        this.studyTotal = studyTotal;
        this.title = title;
        this.isCollection = isCollection;
        this.chapterType = chapterType;
    }
}
