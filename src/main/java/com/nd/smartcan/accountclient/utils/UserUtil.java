/*
 * Sorts a user list in place by descending weight. The weight comes from a caller-supplied
 * UserSortWeight for a given sort key and extra variable.
 */
package com.nd.smartcan.accountclient.utils;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UserSortWeight;
import com.nd.smartcan.accountclient.core.User;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserUtil {
    private UserUtil() {

    }

    /**
     * 用户排序方法，按权重从高到低排列
     *
     * @param users    用户集合
     * @param sortKey  排序字段
     * @param variable 可变参数，传给排序权重计算
     * @param weight   排序基类
     * @return 排序后的用户列表
     */
    public static List<User> sort(List<User> users, final String sortKey, final String variable, final UserSortWeight weight) {
        // For invalid input, the same list is returned without being sorted. Otherwise the list is
        // sorted in place and the same instance is returned.
        if (users == null || users.isEmpty() || TextUtils.isEmpty(sortKey) || weight == null) {
            return users;
        }
        Collections.sort(
                users, new Comparator<User>() {
                    @Override
                    public int compare(User user, User user1) {
                        // The second user's weight minus the first user's gives descending order.
                        // For example, weights 3 and 7 return 4, which places the weight-7 user
                        // first.
                        return weight.sortWeight(user1, sortKey, variable) - weight.sortWeight(user, sortKey, variable);
                    }
                }
        );
        return users;
    }
}
