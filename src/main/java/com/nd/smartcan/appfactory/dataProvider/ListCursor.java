/*
 * Walks a list of string maps one row at a time, with a position index that starts before the
 * first row. Every read and move synchronizes on a private lock and first checks through checkOk
 * that the list is non-empty and the index points at a row. Reads return null when it does not.
 * Typed getters parse the current row's string value on each call, and toMap hands back a copy of
 * that row. close empties the list it was given, after which getCount is zero and every read
 * returns null.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过Cursor形式获取数据
 */
public class ListCursor implements ICursor {

    private List<HashMap<String, String>> mSourceList = null;

    private Object lock = new Object();
    /**
     * -1 means before the first row, so reads return null until moveToNext moves the cursor to row
     * 0.
     */
    private int index = -1;

    /**
     * 
     * @param listSource 数据源
     */
    public ListCursor(List<HashMap<String, String>> listSource) {
        this.mSourceList = listSource;
    }

    /**
     * True only for a non-null, non-empty list with 0 <= index <= count - 1; for a 3-row list,
     * index -1 or 3 fails.
     */
    private boolean checkOk() {
        if (this.mSourceList == null) {
            return false;
        }
        int count = this.getCount();
        if (count == 0) {
            return false;
        }

        if (this.index < 0 || this.index > (count - 1)) {
            return false;
        }

        return true;
    }

    @Override
    public void close() {
        // Closes the Cursor, releasing all of its resources and making it completely invalid.
        if (this.mSourceList != null) {
            // The list is the one passed to the constructor, not a copy, so clearing it empties it
            // for every holder.
            this.mSourceList.clear();
        }
    }

    @Override
    public int getCount() {
        if (this.mSourceList == null) {
            return 0;
        }
        return this.mSourceList.size();
    }

    @Override
    public Float getFloat(String key) throws NumberFormatException {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        synchronized (lock) {
            if (this.checkOk() == false) {
                return null;
            }

            HashMap<String, String> li = this.mSourceList.get(index);
            if (li != null) {
                // A non-numeric value throws NumberFormatException from Float.valueOf.
                return Float.valueOf(li.get(key));
            }
            return null;
        }
    }

    @Override
    public Integer getInt(String key) throws NumberFormatException {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        synchronized (lock) {
            if (this.checkOk() == false) {
                return null;
            }

            HashMap<String, String> li = this.mSourceList.get(index);
            if (li != null) {
                return Integer.valueOf(li.get(key));
            }
            return null;
        }
    }

    @Override
    public Long getLong(String key) throws NumberFormatException {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        synchronized (lock) {
            if (this.checkOk() == false) {
                return null;
            }

            HashMap<String, String> li = this.mSourceList.get(index);
            if (li != null) {
                return Long.valueOf(li.get(key));
            }
            return null;
        }
    }

    @Override
    public String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        synchronized (lock) {
            if (this.checkOk() == false) {
                return null;
            }

            HashMap<String, String> li = this.mSourceList.get(index);
            if (li != null) {
                return li.get(key);
            }
            return null;
        }
    }

    /**
     * 判定是否还有下一条数据
     * 
     * @return return 当移动到下一条数据后 还有数据 返回true 否则 false
     */
    public boolean hasNext() {
        synchronized (lock) {
            if (this.mSourceList == null) {
                return false;
            }
            if (this.checkOk() == false) {
                return false;
            }
            int count = this.getCount();

            // True when at least one row follows the current one; for 3 rows, index 1 gives true
            // and index 2 gives false.
            if (this.index < (count - 1)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 移动到第一条数据
     * 
     * @return return 移动成功返回true 否则 false
     */
    public boolean moveToFirst() {
        synchronized (lock) {
            if (this.mSourceList == null) {
                return false;
            }
            if (this.checkOk() == false) {
                return false;
            }
            this.index = 0;
            return true;
        }
    }

    /**
     * 移动到最后一条数据
     * 
     * @return return 移动成功返回true 否则 false
     */
    public boolean moveToLast() {
        synchronized (lock) {
            if (this.mSourceList == null) {
                return false;
            }
            if (this.checkOk() == false) {
                return false;
            }
            this.index = this.getCount() - 1;
            return true;
        }
    }

    @Override
    public boolean moveToNext() {
        synchronized (lock) {
            if (this.mSourceList == null) {
                return false;
            }
            // Index -1 skips checkOk so the first call can leave the start position. Example with
            // 3 rows: -1 becomes 0 and the call returns true; at 2 the call returns false and the
            // index stays 2. On an empty list count - 1 is -1, so nothing moves.
            if (this.index != -1 && this.checkOk() == false) {
                return false;
            }
            int count = this.getCount();
            if (this.index < count - 1) {
                this.index++;
                return true;
            }
            return false;
        }
    }

    /**
     * 移动到上一条数据
     * 
     * @return return 如果移动成功返回true 否则 false 如果需要移动的位置 小于0 返回false
     */
    public boolean moveToPrevious() {
        synchronized (lock) {
            if (this.mSourceList == null) {
                return false;
            }
            if (this.checkOk() == false) {
                return false;
            }

            // Stops at row 0, so this method never moves the index back to -1.
            if (this.index > 0) {
                this.index--;
                return true;
            }
            return false;
        }
    }

    @Override
    public Map<String, String> toMap() {
        synchronized (lock) {
            if (this.checkOk() == false) {
                return null;
            }

            HashMap<String, String> li = this.mSourceList.get(index);
            if (li != null) {
                // A copy is returned so callers can edit the map without changing the row the
                // cursor holds.
                return (HashMap<String, String>) li.clone();
            }
            return null;
        }
    }

}
