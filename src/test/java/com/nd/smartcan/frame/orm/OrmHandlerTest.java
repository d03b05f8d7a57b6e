/*
 * Checks the ORM helper. A class registered with the default database gets a working table, and a
 * database initialized under a file path keeps that path. Each test initializes the default
 * database itself, and the After method releases it.
 */
package com.nd.smartcan.frame.orm;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.File;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrmHandlerTest {

    /**
     * AppDelegateTest also registers this class with the default database.
     */
    @DatabaseTable(tableName = "note")
    public static class Note {
        /**
         * generatedId lets the database assign id when a row is created.
         */
        @DatabaseField(generatedId = true)
        public int id;
        @DatabaseField
        public String text;
    }

    @After
    public void release() {
        // Releasing after each test keeps one test's default database from leaking into the next.
        OrmHandler.releaseResource();
    }

    @Test
    public void registeredClassGetsATableThatKeepsRows() {
        Context context = RuntimeEnvironment.getApplication();
        OrmHandler.initialize(context);
        OrmHandler.registerOrmClass(Note.class);
        // The helper's registerOrmClass returns a DAO for Note whose key is the int id.
        RuntimeExceptionDao<Note, Integer> dao = OrmHandler.getOrmDatabaseHelper().registerOrmClass(Note.class);
        Note note = new Note();
        note.text = "hello";
        dao.create(note);
        List<Note> all = dao.queryForAll();
        assertEquals(1, all.size());
        // The note written above is read back with its text unchanged.
        assertEquals("hello", all.get(0).text);
    }

    @Test
    public void aNamedDatabaseKeepsItsOwnFileBesideTheDefaultOne() {
        Context context = RuntimeEnvironment.getApplication();
        OrmHandler.initialize(context);
        String name = new File(context.getCacheDir(), "named.db").getAbsolutePath();
        // The second initialize, this time with a name, adds a separate database. The default one
        // stays open until the After method releases it.
        OrmHandler.initialize(context, name);
        try {
            assertEquals(name, OrmHandler.getOrmDatabaseHelper(name).getWritableDatabase().getPath());
        } finally {
            // The named database is released by its name, because the After method's call without
            // arguments covers only the default one.
            OrmHandler.releaseResource(name);
        }
    }
}
