package com.nd.android.coresdk.common.orm.repair.repairAction;

import android.database.sqlite.SQLiteDatabase;
import java.util.List;

/**
 * One step of repairing a damaged database: the tables to create and the data to copy over.
 */
public interface RepairAction {

    List<String> getSqlOnCreate();

    boolean copyData(SQLiteDatabase dbFrom, SQLiteDatabase dbTo);
}
