/*
 * Writes a batch of users into the user detail cache on a background executor, one entry per user.
 * Each entry is keyed by the user's uid and a fixed realm, with the user's JSON as the value. The
 * method returns at once, and errors are only logged.
 */
package com.nd.smartcan.accountclient.utils;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UserCacheDao;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户缓存的辅助：批量取回的用户写入详情缓存，之后按编号取详情时直接命中。
 */
public final class CacheUtil {
    private CacheUtil() {
    }

    /**
     * 在后台把这些用户（默认领域）写入用户详情缓存。
     *
     * @param users        用户
     * @param detailDefine 详情数据源定义
     * @param detailUri    绑定了领域的详情地址（记入日志）
     */
    public static void updateUserDetailCacheAsync(List<User> users, final DataSourceDefine detailDefine,
                                                  final String detailUri) {
        // Copies the list so the background task works on a snapshot; later changes to the
        // caller's list don't reach it.
        final List<User> items = new ArrayList<>(users);
        ExecutorsHelper.instance().getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // detailDefine and detailUri appear only in this log line; the cache key comes
                // from the uid and the realm alone.
                Logger.d("CacheUtil", "updateUserDetailCache " + detailDefine.getApi() + " " + detailUri);
                UserCacheDao dao = new UserCacheDao();
                for (User user : items) {
                    Map<String, Object> args = new HashMap<>();
                    // A fresh map for each user. The realm string is the same value as
                    // RealmUtil.DEFAULT_REALM, so every entry lands under the default realm.
                    args.put("user_id", user.getUid());
                    args.put("realm", "uc.sdp.nd");
                    try {
                        // If one user's JSON conversion throws IOException, that user is logged
                        // and skipped, and the loop goes on with the rest.
                        dao.putDetailCache(args, JsonUtils.obj2json(user));
                    } catch (IOException e) {
                        Logger.w("CacheUtil", e.getMessage());
                    }
                }
            }
        });
    }
}
