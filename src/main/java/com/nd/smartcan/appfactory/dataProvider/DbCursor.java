/*
 * Adapts an Android Cursor, which may be null, to ICursor: every method treats a null cursor as
 * empty, and the typed getters look the column up by name on each call and return null when the
 * name is empty or the column is absent. Getters and toMap read the row the cursor is on, so
 * callers move it with moveToFirst or moveToNext first and call close when done.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.database.Cursor;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;

import java.util.HashMap;
import java.util.Map;

/**
 * 游标达人
 */
public class DbCursor implements ICursor {

    /**
     * 真实的游标对象
     */
    private Cursor mCursor = null;

    /**
     * 构造函数
     * @param cursor 游标对象
     */
    public DbCursor(Cursor cursor) {
        mCursor = cursor;
    }

    /**
     * Folds every failure case into -1, which each getter turns into a null result.
     */
    private int getIndex( String columnName ,Cursor cursor ){

        if ( TextUtils.isEmpty(columnName) ){
            return -1;
        }

        if ( cursor == null ){
            return -1;
        }

        int index = cursor.getColumnIndex(columnName);
        if ( index<0 ){
            return -1;
        }

        return index;
    }

    @Override
    public void close() {

        if (mCursor != null && !mCursor.isClosed() ) {
            mCursor.close();
        }

    }

    @Override
    public int getCount() {
        return mCursor!=null ? mCursor.getCount() : 0;
    }

    @Override
    public Float getFloat(String name) {

        int index = getIndex( name, mCursor );
        if ( index < 0 ){
            return null;
        }

        // Boxed so that a missing column can be told apart, as null, from a stored value.
        return Float.valueOf( mCursor.getFloat(index) );
    }

    @Override
    public Integer getInt(String name) {

        int index = getIndex( name, mCursor );
        if ( index < 0 ){
            return null;
        }

        return Integer.valueOf(mCursor.getInt(index));
    }

    @Override
    public Long getLong(String name) {

        int index = getIndex( name, mCursor );
        if ( index < 0 ){
            return null;
        }

        return Long.valueOf(mCursor.getLong(index));
    }

    @Override
    public String getString(String name) {

        int index = getIndex( name, mCursor );
        if ( index < 0 ){
            return null;
        }

        return mCursor.getString(index);
    }

    /**
     * True while the cursor is not on the last row: with 3 rows, position 1 gives true and
     * position 2 false; before the first move a non-empty cursor also gives true.
     */
    public boolean hasNext() {

        if ( mCursor != null ){
            if (mCursor.getCount()==0){
                return false;
            }else {
                return !mCursor.isLast();
            }
        }

        return false;
    }

    public boolean moveToFirst() {

        if ( mCursor != null ){
            return mCursor.moveToFirst();
        }

        return false;
    }

    public boolean moveToLast() {

        if ( mCursor != null ){
            return mCursor.moveToLast();
        }

        return false;
    }

    @Override
    public boolean moveToNext() {

        if ( mCursor != null ){
            return mCursor.moveToNext();
        }

        return false;
    }

    public boolean moveToPrevious() {

        if ( mCursor != null ){
            return mCursor.moveToPrevious();
        }

        return false;
    }

    @Override
    public Map<String, String> toMap() {

        if ( mCursor == null ){
            return null;
        }

        // An empty result gives null rather than an empty map.
        if ( mCursor.getCount() <= 0 ){
            return null;
        }

        Map<String,String> map = new HashMap<String, String>();
        // Each value is read as a string from the current row; columns sharing a name, as in a
        // join, end up under one key.
        String columns[] = mCursor.getColumnNames();
        for(String col : columns) {
            int index = mCursor.getColumnIndex(col);
            map.put(col, mCursor.getString(index));
        }

        return map;
    }


}
