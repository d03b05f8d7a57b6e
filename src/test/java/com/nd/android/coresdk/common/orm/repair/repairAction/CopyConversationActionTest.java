/*
 * Checks that CopyConversationAction.copyData copies, row by row, from a conversation table
 * without a key into one built by the action's own create statements, and skips the rows the new
 * table rejects. Both databases are created in memory.
 */
package com.nd.android.coresdk.common.orm.repair.repairAction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CopyConversationActionTest {

    @Test
    public void rowsTheNewTableRefusesAreSkippedOneByOne() {
        SQLiteDatabase dbFrom = SQLiteDatabase.create(null);
        SQLiteDatabase dbTo = SQLiteDatabase.create(null);
        // a damaged table that lost its key: the same columns, one conversation twice
        CopyConversationAction action = new CopyConversationAction();
        String createSql = action.getSqlOnCreate().get(0);
        // Removing " PRIMARY KEY" from the first create statement lets the source table hold conv1
        // twice.
        dbFrom.execSQL(createSql.replace(" PRIMARY KEY", ""));
        String insert = "insert into conversation (local_conversationId, chatterURI, unreadcount, time, read_cursor, lastMsgId)"
                + " values (?, ?, ?, ?, ?, ?)";
        dbFrom.execSQL(insert, new Object[]{"conv1", "2002", 3, 99, 7, "m9"});
        dbFrom.execSQL(insert, new Object[]{"conv1", "2002", 4, 100, 8, "m10"});
        dbFrom.execSQL(insert, new Object[]{"conv2", "2003", 1, 50, 2, "m3"});
        // The target runs every create statement, so its table keeps the key and refuses one of
        // the two conv1 rows.
        for (String sql : action.getSqlOnCreate()) {
            dbTo.execSQL(sql);
        }

        // copyData still reports true, although one row was refused.
        assertTrue(action.copyData(dbFrom, dbTo));

        Cursor cursor = dbTo.rawQuery("select local_conversationId, chatterURI, unreadcount + time + read_cursor, lastMsgId"
                + " from conversation order by local_conversationId", null);
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            rows.append(cursor.getString(0)).append(',').append(cursor.getString(1)).append(',')
                    .append(cursor.getInt(2)).append(",'").append(cursor.getString(3)).append("';");
        }
        cursor.close();
        // One row per conversation arrives. The counters sum to 0 and lastMsgId is empty, so
        // local_conversationId and chatterURI come from the source while unreadcount, time,
        // read_cursor and lastMsgId do not.
        assertEquals("conv1,2002,0,'';conv2,2003,0,'';", rows.toString());
    }
}
