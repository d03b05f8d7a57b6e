/*
 * Keeps a small table that maps node ids to their organization and name in the increment cache
 * database, so nodes can be counted per organization from local data. save swaps an organization's
 * whole node set, and getSubCountByOrgId counts what is stored.
 */
package com.nd.smartcan.accountclient.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.commons.util.database.ISQLiteDb;

import java.util.List;

/**
 * 本地通讯录中各组织的节点（节点号与所属组织），在增量缓存库中。
 */
public final class OrgNodeExtendDao {
    private static final String TABLE = "com_nd_smartcan_accountclient_model_orgnode_extend";

    private static ISQLiteDb db() {
        ISQLiteDb db = UcApiHelper.getUcIncrementCacheDb();
        // The table is created, if missing, on every access, so neither method depends on a setup
        // step having run first.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (node_id INTEGER PRIMARY KEY, org_id INTEGER, node_name TEXT)");
        return db;
    }

    /**
     * 以这些节点替换该组织原有的节点。
     */
    public void save(long orgId, List<OrgNode> nodes) {
        ISQLiteDb db = db();
        db.beginTransaction();
        try {
            // The delete and the inserts share one transaction. If an insert throws,
            // endTransaction runs without setTransactionSuccessful and the old nodes stay.
            db.delete(TABLE, "org_id = ?", new String[]{String.valueOf(orgId)});
            for (OrgNode node : nodes) {
                ContentValues values = new ContentValues();
                values.put("node_id", node.getNodeId());
                values.put("org_id", orgId);
                values.put("node_name", node.getNodeName());
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public long getSubCountByOrgId(long orgId) {
        Cursor cursor = db().query(TABLE, new String[]{"count(*)"}, "org_id = ?", new String[]{String.valueOf(orgId)},
                null, null, null);
        try {
            // count(*) returns one row even when no node matches, which gives 0; the fallback
            // covers an empty cursor.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
