/*
 * Maps CachedPacket objects to rows of the CACHED_PACKET SQLite table for greenDAO, with a Long
 * key taken from the _id column. createTable and dropTable manage the schema, and the Properties
 * column order 0–3 is the one contract shared by the CREATE statement, both bindValues overloads
 * and the cursor readers. Writing binds entity fields to statement slots 1–4, reading pulls cursor
 * columns offset+0 to offset+3, and updateKeyAfterInsert copies the row id SQLite assigns back
 * onto the entity.
 */
package com.nd.sdp.im.transportlayer.cache.greenGen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.nd.sdp.im.transportlayer.entity.CachedPacket;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CACHED_PACKET".
*/
public class CachedPacketDao extends AbstractDao<CachedPacket, Long> {

    public static final String TABLENAME = "CACHED_PACKET";

    /**
     * Properties of entity CachedPacket.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal (0–3) must equal the column's position in createTable and the offset used
         * in readEntity; reordering one without the others makes reads land in the wrong fields.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property packetContent = new Property(1, String.class, "packetContent", false, "PACKET_CONTENT");
        public final static Property packetSeq = new Property(2, int.class, "packetSeq", false, "PACKET_SEQ");
        public final static Property packetType = new Property(3, int.class, "packetType", false, "PACKET_TYPE");
    }


    public CachedPacketDao(DaoConfig config) {
        super(config);
    }
    
    public CachedPacketDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes repeated calls harmless when the table already exists; with false a
        // second call fails because the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PACKET_SEQ is UNIQUE, so a plain insert of a second packet with an already stored
        // sequence number violates the constraint, and PACKET_CONTENT must be non-null.
        db.execSQL("CREATE TABLE " + constraint + "\"CACHED_PACKET\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PACKET_CONTENT\" TEXT NOT NULL ," + // 1: packetContent
                "\"PACKET_SEQ\" INTEGER NOT NULL UNIQUE ," + // 2: packetSeq
                "\"PACKET_TYPE\" INTEGER NOT NULL );"); // 3: packetType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHED_PACKET\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CachedPacket entity) {
        // Statements are reused across entities, so old bindings are cleared first; otherwise a
        // previous entity's id could stay bound in slot 1 when this entity's id is null.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving slot 1 unbound inserts NULL into the INTEGER PRIMARY KEY column, so SQLite
        // assigns a fresh row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getPacketContent());
        stmt.bindLong(3, entity.getPacketSeq());
        stmt.bindLong(4, entity.getPacketType());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CachedPacket entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getPacketContent());
        stmt.bindLong(3, entity.getPacketSeq());
        stmt.bindLong(4, entity.getPacketType());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _id; a NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CachedPacket readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0–3; packetSeq and packetType are read with
        // getInt, so they are kept as int values.
        CachedPacket entity = new CachedPacket( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // packetContent
            cursor.getInt(offset + 2), // packetSeq
            cursor.getInt(offset + 3) // packetType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CachedPacket entity, int offset) {
        // Overwrites every field of an existing object in place, using the same column offsets as
        // the constructing reader.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPacketContent(cursor.getString(offset + 1));
        entity.setPacketSeq(cursor.getInt(offset + 2));
        entity.setPacketType(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CachedPacket entity, long rowId) {
        // After an insert with a null id, a row id of 5 becomes entity.getId() == 5, so later
        // update or delete calls can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CachedPacket entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(CachedPacket entity) {
        throw new AbstractMethodError();
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update operations on existing rows of this table.
        return true;
    }
    
}
