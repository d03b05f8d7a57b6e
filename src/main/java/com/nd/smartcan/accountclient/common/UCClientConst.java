/*
 * Provides the two database descriptors used by the account client, each an anonymous IDbInfo that
 * supplies only a fixed database name.
 */
package com.nd.smartcan.accountclient.common;

import com.nd.smartcan.datalayer.db.IDbInfo;

/**
 * 帐号客户端的缓存库：服务端数据的缓存库与组织通讯录的增量缓存库。
 */
public final class UCClientConst {
    private UCClientConst() {
    }

    public static final IDbInfo UC_CACHE_DB_INFO = new IDbInfo() {
        @Override
        public String getDbName() {
            return "uc_cache";
        }
    };

    /**
     * Differs from UC_CACHE_DB_INFO only in the returned name.
     */
    public static final IDbInfo UC_INCREMENT_CACHE_DB_INFO = new IDbInfo() {
        @Override
        public String getDbName() {
            return "uc_increment_cache";
        }
    };
}
