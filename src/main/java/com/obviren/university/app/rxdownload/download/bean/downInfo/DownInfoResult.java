/*
 * Holds one downloadable item's display fields (image address, title, subtitle, selection flag,
 * and the tName and tPosition strings) together with its DownInfo list. It serves both as a
 * greenDAO entity and as an Android Parcelable. Once attach supplies a session, update, refresh
 * and delete go through the entity's own DAO, and getResultInfo loads the related DownInfo rows
 * lazily by this object's id. The session and DAO are never parceled, so an unparceled copy is
 * detached.
 */
package com.obviren.university.app.rxdownload.download.bean.downInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.obviren.university.app.rxdownload.download.DownInfo;
import com.obviren.university.app.rxdownload.download.green_dao.DownInfoResultDao;
import com.obviren.university.app.rxdownload.download.green_dao.DownloadDaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class DownInfoResult implements Parcelable{
    private long id;
    private String imgUrl;
    private String title;
    private String subTitle;
    /**
     * Defaults to false only for the no-argument constructor; the full constructor and the setter
     * accept any Boolean, including null, which is why it is parceled with writeValue.
     */
    private Boolean isSelect = false;
    private String tName;
    private String tPosition;
    //关联下载数据
    private List<DownInfo> resultInfo;
    /**
     * Takes every stored column except the relation, so resultInfo stays null and the first
     * getResultInfo call queries it.
     */
    public DownInfoResult(long id, String imgUrl, String title, String subTitle,
            Boolean isSelect, String tName, String tPosition) {
        this.id = id;
        this.imgUrl = imgUrl;
        this.title = title;
        this.subTitle = subTitle;
        this.isSelect = isSelect;
        this.tName = tName;
        this.tPosition = tPosition;
    }
    public DownInfoResult() {
    }

    /**
     * 多表查询的接口关联
     */
    private transient DownInfoResultDao myDao;
    /**
     * Both stay null until attach runs; transient keeps them out of Java serialization, and
     * writeToParcel skips them too.
     */
    private transient DownloadDaoSession daoSession;

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTName() {
        return this.tName;
    }

    public void setTName(String tName) {
        this.tName = tName;
    }

    public String getTPosition() {
        return this.tPosition;
    }

    public void setTPosition(String tPosition) {
        this.tPosition = tPosition;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<DownInfo> getResultInfo() {
        // Double-checked loading: the query runs outside the lock, so two threads may both query,
        // but only the first result is stored and both return that stored list.
        if (resultInfo == null) {
            // Read once into a local so the null check and the query use the same session even if
            // attach runs meanwhile.
            final DownloadDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<DownInfo> resultInfoNew = daoSession.getDownInfoDao()
                    ._queryDownInfoResult_ResultInfo(id);
            synchronized (this) {
                if (resultInfo == null) {
                    resultInfo = resultInfoNew;
                }
            }
        }
        return resultInfo;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetResultInfo() {
        // Only the cached list is dropped; the database is untouched, and the next getResultInfo
        // re-queries or throws if detached.
        resultInfo = null;
    }

    /**
     * Entity must be attached to a DAO context.
     */
    public void delete() {
        // delete, refresh and update share this guard, so without attach they fail with
        // DaoException instead of a NullPointerException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Entity must be attached to a DAO context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Entity must be attached to a DAO context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public Boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(Boolean select) {
        isSelect = select;
    }

    public void attach(DownloadDaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both fields become null and later delete, update,
        // refresh or an unloaded getResultInfo throw DaoException.
        myDao = daoSession != null ? daoSession.getDownInfoResultDao() : null;
    }

    @Override
    public String toString() {
        // Prints the resultInfo field, not getResultInfo, so logging never triggers a query and
        // shows null while the relation is unloaded.
        return "DownInfoResult{" +
                "id=" + id +
                ", imgUrl='" + imgUrl + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", isSelect=" + isSelect +
                ", t_name='" + tName + '\'' +
                ", t_position='" + tPosition + '\'' +
                ", resultInfo=" + resultInfo +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field; changing one side
        // alone shifts every later value.
        dest.writeLong(this.id);
        dest.writeString(this.imgUrl);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeValue(this.isSelect);
        dest.writeString(this.tName);
        dest.writeString(this.tPosition);
        dest.writeList(this.resultInfo);
    }
    
    protected DownInfoResult(Parcel in) {
        this.id = in.readLong();
        this.imgUrl = in.readString();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.isSelect = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.tName = in.readString();
        this.tPosition = in.readString();
        // After unparceling resultInfo is never null, so getResultInfo returns this list on the
        // detached copy without querying or throwing.
        this.resultInfo = new ArrayList<DownInfo>();
        in.readList(this.resultInfo, DownInfo.class.getClassLoader());
    }
    
    public static final Parcelable.Creator<DownInfoResult> CREATOR = new Parcelable.Creator<DownInfoResult>() {
        @Override
        public DownInfoResult createFromParcel(Parcel source) {
            return new DownInfoResult(source);
        }
        @Override
        public DownInfoResult[] newArray(int size) {
            return new DownInfoResult[size];
        }
    };
    
}
