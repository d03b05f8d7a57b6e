/*
 * Repairs the conversation table by copying it into another database and then resetting
 * message-derived state (unread count, time, read cursor, last message id) on every copied row. It
 * first tries the bulk copy from FullCopyAction. If that copy fails while both tables have the
 * same columns, it copies one row at a time so a bad row does not stop the rest.
 */
package com.nd.android.coresdk.common.orm.repair.repairAction;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.nd.android.coresdk.common.db.copy.DbCacheCleaner;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.List;

@Keep
@Service(RepairAction.class)
public class CopyConversationAction extends FullCopyAction {
    public CopyConversationAction() {
        super(ConversationBean.class);
    }

    @Override
    protected void addIndexSql(@NonNull List<String> indexSql) {
        indexSql.add("CREATE INDEX index_name ON conversation (local_conversationId)");
    }

    @Override
    public boolean copyData(SQLiteDatabase dbFrom, SQLiteDatabase dbTo) {
        if (super.copyData(dbFrom, dbTo)) {
            clearMessageRelativeData(dbTo);
            return true;
        } else if (!mSameStructure) {
            return false;
        }

        int count = 0;
        Cursor cursor = null;
        try {
            cursor = rawQuery(dbFrom, "select count(*) from " + mTableName);
            if (cursor != null) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        if (count == 0) //取不到数量时默认逐条尝试复制300条
            count = 300;

        // Each row is read with limit 1 offset i in its own try, so with count 5 the offsets 0 to
        // 4 are tried and a failure at offset 2 skips only that row.
        for (int i = 0; i < count; i++) {
            try {
                DbCacheCleaner.copyData(dbFrom, dbTo, mCopyDataSql + " limit 1 offset " + i, mTableName);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }

        // Runs even when some rows failed, and the method then reports success.
        clearMessageRelativeData(dbTo);
        return true;
    }

    private void clearMessageRelativeData(SQLiteDatabase db) {
        // Has no where clause, so it resets every row in the target table.
        String sql = "update " + mTableName + " set unreadcount = 0,time = 0,read_cursor = 0, lastMsgId = ''";
        db.execSQL(sql);
    }
}
