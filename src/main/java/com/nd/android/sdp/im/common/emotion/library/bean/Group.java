/*
 * Base for an emotion tab. It keeps emotions in a map by id for lookup and, separately, in an
 * array in display order that the paging methods slice into pages of getRow() times getColumn()
 * cells. The parser fills both, so any code that changes one must keep the other in step.
 * Subclasses set the grid size and may supply a page grid view.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import android.content.Context;
import android.view.View;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.view.OnEmotionLongClickListener;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A group (tab) of emotions, shown page by page in a grid of getRow() x getColumn().
 */
public abstract class Group implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The parser gives a group and its emotions the same strategy, so both build paths the same
     * way.
     */
    protected final IFileStragedy mFileStragedy;
    /**
     * Keeps config order; a repeated id replaces the old value but keeps its first position.
     */
    protected final Map<String, Emotion> mEmotions = new LinkedHashMap<>();
    /**
     * Holds every parsed emotion, repeated ids included, so its length can exceed the map's size.
     */
    protected Emotion[] mEmotionArrays;
    protected String mId;
    protected String groupName;
    protected String mNormalImg;
    protected String mSelectedImg;
    protected String mDirName;
    protected String mExt;
    protected String mThumbExt;
    protected int mOrder;
    protected int mType;

    public Group(IFileStragedy fileStragedy) {
        mFileStragedy = fileStragedy;
    }

    public abstract int getRow();

    public abstract int getColumn();

    /**
     * With 23 emotions on a 3x7 grid this gives ceil(23/21) = 2; no array or a zero-sized grid
     * counts as one page.
     */
    public int getPageCount() {
        if (mEmotionArrays == null || getRow() * getColumn() == 0) {
            return 1;
        }
        return (int) Math.ceil((float) mEmotionArrays.length / (getColumn() * getRow()));
    }

    public Emotion getEmotion(int pageIndex, int position) {
        // Index is page start plus position, e.g. page 1, position 4 on a 3x7 grid reads item 25;
        // the array must be set and position must stay under getEmotionCount.
        return mEmotionArrays[pageIndex * (getColumn() * getRow()) + position];
    }

    public int getEmotionCount(int pageIndex) {
        // With 23 emotions on 21 cells, page 0 holds 21, page 1 holds 2, and page 2 holds 0, since
        // the max clamps the negative remainder.
        return mEmotionArrays == null ? 0 : Math.max(0, Math.min(getColumn() * getRow(),
                mEmotionArrays.length - pageIndex * getColumn() * getRow()));
    }

    /**
     * The grid of one page; a group without a grid of its own shows nothing.
     */
    public View getGridView(Context context, int pageIndex, int width, View.OnClickListener listener,
                            OnEmotionLongClickListener onEmotionLongClickListener) {
        return null;
    }

    public void addEmotion(String id, Emotion emotion) {
        mEmotions.put(id, emotion);
    }

    public Map<String, Emotion> getEmotions() {
        return mEmotions;
    }

    public Emotion[] getEmotionArrays() {
        return mEmotionArrays;
    }

    public void setEmotionArrays(Emotion[] emotionArrays) {
        mEmotionArrays = emotionArrays;
    }

    public IFileStragedy getFileStragedy() {
        return mFileStragedy;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getNormalImg() {
        return mNormalImg;
    }

    public void setNormalImg(String normalImg) {
        mNormalImg = normalImg;
    }

    public String getSelectedImg() {
        return mSelectedImg;
    }

    public void setSelectedImg(String selectedImg) {
        mSelectedImg = selectedImg;
    }

    public String getDirName() {
        return mDirName;
    }

    public void setDirName(String dirName) {
        mDirName = dirName;
    }

    public String getExt() {
        return mExt;
    }

    public void setExt(String ext) {
        mExt = ext;
    }

    public String getThumbExt() {
        return mThumbExt;
    }

    public void setThumbExt(String thumbExt) {
        mThumbExt = thumbExt;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
