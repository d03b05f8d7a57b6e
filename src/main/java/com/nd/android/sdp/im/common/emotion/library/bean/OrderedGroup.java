/*
 * Group that stores its order, thumbnail extension, directory name and selected image as given,
 * and also keeps a creation time, uid, env and file path that only this subclass holds. Its getRow
 * and getColumn both return 0. getSelectedImg returns its own stored image only when the group id
 * is "u" or "recent".
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * 指定顺序的表情组
 * 
 * 
 */
public class OrderedGroup extends Group {

    private long mCreateTime;
    private String mUid;
    private String mEnv;
    private String mFilePath;

    public OrderedGroup(IFileStragedy fileStragedy) {
        super(fileStragedy);
    }

    @Override
    public int getOrder() {
        return mOrder;
    }

    @Override
    public String getSelectedImg() {
        // Any other id falls back to the Group implementation.
        if ("u".equals(mId) || "recent".equals(mId)) {
            return mSelectedImg;
        }
        return super.getSelectedImg();

    }

    @Override
    public int getRow() {
        return 0;
    }

    @Override
    public int getColumn() {
        return 0;
    }

    @Override
    public String getThumbExt() {
        return mThumbExt;
    }

    @Override
    public void setDirName(String dirName) {
        mDirName = dirName;
    }

    @Override
    public void setOrder(int order) {
        mOrder = order;
    }

    @Override
    public void setSelectedImg(String imgName) {
        mSelectedImg = imgName;
    }

    @Override
    public void setThumbExt(String thumbExt) {
        mThumbExt = thumbExt;
    }

    /**
     * Creation time, uid, env and file path are stored as given, and nothing in this class reads
     * them.
     */
    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public String getEnv() {
        return mEnv;
    }

    public void setEnv(String env) {
        mEnv = env;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

}
