/*
 * Sends recycle-bin operations for content entries through RestDao: emptying the bin, restoring or
 * permanently deleting entries by id, and listing the bin's contents under a directory entry. Each
 * public method checks its arguments first and throws DaoException code 1000 before any request is
 * made. It then appends an action or query path, always ending with the session, to the recycle
 * resource path.
 */
package com.nd.smartcan.content.dao;

import android.text.TextUtils;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.DentryList;
import com.nd.smartcan.content.utils.Utils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 *
 * 存储（回收站）操作类
 */
public class RecycleDao extends RestDao<Dentry> {


    // 日志信息
    private static final String LOG_NULL_SESSION = "session为空";


    @Override
    protected final String getResourceUri() {
        // Kept as the unresolved ${ContentBaseUrl} placeholder; every request path below is built
        // by appending to it.
        return "${ContentBaseUrl}recycle";

    }

    /*
     * 清空
     * session 授权令牌码
     */
    public final void flush(UUID session) throws DaoException {
        if (session == null) {
            throw new DaoException(1000,
                    LOG_NULL_SESSION);
        }
        String strFlush = "/actions/flush?session=" + session;
        // The flush sends no body, and its String response is discarded.
        super.post(getResourceUri() + strFlush, null, null, String.class);
    }

    /*
     * 恢复
     * dentry_ids 需要恢复的条目的id集合
     * session 授权令牌码
     */
    public final void restore(List<UUID> dentry_ids, UUID session) throws DaoException {
        if (dentry_ids == null) {
            throw new DaoException(1000,
                    "dentry_ids为空");
        } else {
            // Every id is checked, so one null anywhere rejects the whole call, while an empty
            // list passes and is sent.
            for (int i = 0; i < dentry_ids.size(); i++) {
                if (dentry_ids.get(i) == null) {
                    throw new DaoException(1000,
                            "dentry_id为空");
                }
            }
        }
        if (session == null) {
            throw new DaoException(1000,
                    LOG_NULL_SESSION);
        }

        Map<String, Object> dts = new HashMap<>();
        // The ids travel in the PATCH body as {"dentry_ids": [...]}, and the session stays in the
        // query string.
        dts.put("dentry_ids", dentry_ids);

        String strRestore = "/actions/restore?session=" + session;
        super.patch(getResourceUri() + strRestore, dts, null, String.class);
    }

    /*
     * 删除
     * dentry_ids 需要删除的条目的id集合
     * session 授权令牌码
     */
    public final void delete(List<UUID> dentry_ids, UUID session) throws DaoException {
        if (dentry_ids == null) {
            throw new DaoException(1000,
                    "dentry_ids为空");
        } else {
            // Same checks as restore; a single null id rejects the whole batch.
            for (int i = 0; i < dentry_ids.size(); i++) {
                if (dentry_ids.get(i) == null) {
                    throw new DaoException(1000,
                            "dentry_id为空");
                }
            }
        }
        if (session == null) {
            throw new DaoException(1000,
                    LOG_NULL_SESSION);
        }

        Map<String, Object> dts = new HashMap<>();
        // Same body shape as restore; only the action segment in the path differs.
        dts.put("dentry_ids", dentry_ids);

        String strDelete = "/actions/delete?session=" + session;
        super.patch(getResourceUri() + strDelete, dts, null, String.class);
    }

    /**
     * 回收站条目列表
     *
     * @param dentry   目录项，dentryId和path二选一
     * @param filter   过滤条件
     * @param limit    返回条数
     * @param order_by 排序
     * @param session  授权令牌码
     * @return 条目列表
     * @throws DaoException 参数非法或请求失败
     */
    public final DentryList list(Dentry dentry, String filter, int limit,
                           String order_by, UUID session) throws DaoException {
        if (dentry == null) {
            throw new DaoException(1000,
                    "dentry为空");
        }

        if (session == null) {
            throw new DaoException(1000,
                    LOG_NULL_SESSION);
        }

        StringBuffer recycleQuery = new StringBuffer("?");

        UUID id = dentry.getDentryId();
        // dentryId takes precedence when both are set; path is used only as a fallback and is
        // URL-encoded before it is added.
        if (id != null) {
            recycleQuery.append("dentryId" + "=");
            recycleQuery.append(id);
        } else {
            String path = dentry.getPath();
            if (!TextUtils.isEmpty(path)) {
                recycleQuery.append("path" + "=");
                recycleQuery.append(Utils.urlEncode(path));
            } else {
                throw new DaoException(1000,
                        "dentryId和path二选一,不可全为空");
            }
        }


        if (!TextUtils.isEmpty(filter)) {
            recycleQuery.append("&" + "$" + "filter" + "=");
            recycleQuery.append(Utils.urlEncode(filter));
        }
        // A zero or negative limit leaves the parameter out.
        if (limit > 0) {
            recycleQuery.append("&" + "$" + "limit" + "=");
            recycleQuery.append(limit);
        }
        if (!TextUtils.isEmpty(order_by)) {
            recycleQuery.append("&" + "$" + "orderby" + "=");
            recycleQuery.append(Utils.urlEncode(order_by));
        }
        // session is always the last parameter; for example, id X, limit 20 and no filter or order
        // give ?dentryId=X&$limit=20&session=S.
        recycleQuery.append("&" + "session" + "=");
        recycleQuery.append(session);
        return super.get(getResourceUri() + recycleQuery.toString(), null, DentryList.class);
    }
}
