/*
 * Builds the current user's database with the SDK's own messages schema, a contentType index, and
 * the conversation and conversationExt tables. It fills 20 messages timed ten days back, then
 * overwrites one index key on disk so the index no longer matches its row. integrityCheck is
 * expected to record, possibly after it returns, a KEY_NEED_REPAIR_DB value close to ten days in
 * seconds. repair() must then move that value to COMPLETE_DURATION and clear the flag. It must
 * also leave a file that passes integrity_check, has no messages table, and keeps the conversation
 * and its draft with counters reset.
 */
package com.nd.android.coresdk.message.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.common.db.DbTableUtils;
import com.nd.android.coresdk.common.db.meta.table.TableInfo;
import com.nd.android.coresdk.common.orm.frame.sqlite.TableSqlBuilder;
import com.nd.android.coresdk.common.orm.repair.repairAction.CopyConversationAction;
import com.nd.android.coresdk.common.utils.LongPrefs;
import com.nd.android.coresdk.message.impl.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

import nd.sdp.android.im.core.im.conversation.conversationExt.CopyConversationExtAction;

@RunWith(RobolectricTestRunner.class)
public class MessageTableCheckerTest {
    /**
     * The empty onCorruption replaces Android's default handler, which deletes the database file
     * on corruption, so the damaged file survives for the checker and for repair.
     */
    private static final DatabaseErrorHandler KEEP_FILE = new DatabaseErrorHandler() {
        @Override
        public void onCorruption(SQLiteDatabase dbObj) {
        }
    };

    @Test
    public void aDamagedDatabaseIsFlaggedThenRebuiltByCopyAtLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 7;
        AppContext.init(app);
        AppContext.setCurrentUserId(3003L);
        // The file name comes from AppContext.getDbName() after the user id is set; the databases
        // directory may not exist yet under Robolectric, hence mkdirs.
        File dbFile = app.getDatabasePath(AppContext.getDbName());
        dbFile.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY, KEEP_FILE);
        // The messages table is created from IMMessage's table metadata so its columns are the
        // ones the SDK reads and writes.
        db.execSQL(TableSqlBuilder.buildCreateTableSql(TableInfo.from(IMMessage.class)).toString());
        // This index is the one damaged below; its root page number is looked up after the rows
        // are in.
        db.execSQL("create index if not exists index_messages_type on messages (contentType)");
        for (String sql : new CopyConversationAction().getSqlOnCreate()) {
            db.execSQL(sql);
        }
        for (String sql : new CopyConversationExtAction().getSqlOnCreate()) {
            db.execSQL(sql);
        }
        // Seconds, not milliseconds: 10 * 24 * 3600 = 864000.
        long tenDaysAgo = System.currentTimeMillis() / 1000 - 10 * 24 * 3600;
        // Each contentType is distinct ("text/plain0" to "text/plain19"), and no other key
        // contains "text/plain7", so that string occurs once in the index. The time column holds
        // the second count shifted into the upper 32 bits, e.g. (tenDaysAgo + 3) << 32 for i = 3.
        for (int i = 0; i < 20; i++) {
            db.execSQL("insert into messages (localMsgId, msgId, conversationId, contentType, time) values (?, ?, ?, ?, ?)",
                    new Object[]{"m" + i, i, "conv1", "text/plain" + i, (tenDaysAgo + i) << 32});
        }
        db.execSQL("insert into conversation (local_conversationId, chatterURI, unreadcount, time, read_cursor, lastMsgId)"
                + " values (?, ?, ?, ?, ?, ?)", new Object[]{"conv1", "2002", 3, 99, 7, "m19"});
        db.execSQL("insert into conversationExt (conversation_id, key, value) values (?, ?, ?)",
                new Object[]{"conv1", "draft", "{\"text\":\"hi\"}"});
        // rootpage is 1-based, hence the (indexPage - 1) * pageSize offset; twenty short keys fit
        // on the root page, so the search below finds the entry there.
        long indexPage = queryLong(db, "select rootpage from sqlite_master where name = 'index_messages_type'");
        long pageSize = queryLong(db, "pragma page_size");
        db.close();
        // a damaged entry in the message table's index: it no longer matches its row
        RandomAccessFile file = new RandomAccessFile(dbFile, "rw");
        byte[] page = new byte[(int) pageSize];
        file.seek((indexPage - 1) * pageSize);
        file.readFully(page);
        // ISO-8859-1 maps each byte to exactly one char, so indexOf gives the byte offset inside
        // the page.
        String text = new String(page, "ISO-8859-1");
        file.seek((indexPage - 1) * pageSize + text.indexOf("text/plain7"));
        // The replacement has the same length, so only the key text changes: the table row still
        // reads text/plain7 while its index entry does not.
        file.write("text/plaim7".getBytes("ISO-8859-1"));
        file.close();

        db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE, KEEP_FILE);
        MessageTableChecker.integrityCheck(db);
        // The flag may be written after integrityCheck returns, so it is polled every 50 ms for up
        // to 10 s.
        long deadline = System.currentTimeMillis() + 10000;
        while (LongPrefs.getLong(MessageTableChecker.KEY_NEED_REPAIR_DB) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        long duration = LongPrefs.getLong(MessageTableChecker.KEY_NEED_REPAIR_DB);
        // Expected to be within 60 s of 864000, the age of the oldest message.
        assertTrue("complete duration " + duration, Math.abs(duration - 10 * 24 * 3600) < 60);
        db.close();

        assertTrue(MessageTableChecker.repair());
        assertEquals(duration, LongPrefs.getLong("COMPLETE_DURATION"));
        assertEquals(0, LongPrefs.getLong(MessageTableChecker.KEY_NEED_REPAIR_DB));
        db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            assertEquals("ok", queryString(db, "pragma integrity_check"));
            assertFalse(DbTableUtils.isTableExist(db, "messages"));
            // In SQLite, || with a NULL operand yields NULL, so the trailing empty field means
            // lastMsgId is an empty string. Here chatterURI survives while unreadcount, time and
            // read_cursor are reset to 0.
            assertEquals("2002|0|0|0|", queryString(db, "select chatterURI || '|' || unreadcount || '|' || time || '|'"
                    + " || read_cursor || '|' || lastMsgId from conversation where local_conversationId = 'conv1'"));
            // The conversationExt draft is carried over with its JSON unchanged.
            assertEquals("{\"text\":\"hi\"}", queryString(db, "select value from conversationExt where conversation_id = 'conv1' and key = 'draft'"));
        } finally {
            db.close();
        }
    }

    /**
     * Parses the single text value from queryString; used for rootpage and page_size.
     */
    private static long queryLong(SQLiteDatabase db, String sql) {
        return Long.parseLong(queryString(db, sql));
    }

    /**
     * Reads column 0 of the first row as text; every caller here passes a query that returns at
     * least one row.
     */
    private static String queryString(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }
}
