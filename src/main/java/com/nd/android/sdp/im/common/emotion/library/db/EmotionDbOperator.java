/*
 * Acts as a stateless lazily created singleton that forwards group queries to IntroPresenterImpl.
 * Each query is scoped by the current user id string and the app environment, both read at call
 * time together with the application context. The methods add no caching or logic of their own,
 * except that getUserEmotionFolders turns a null result into an empty string.
 */
package com.nd.android.sdp.im.common.emotion.library.db;

import com.nd.android.sdp.im.common.emotion.library.utils.EmotionGlobalParams;
import com.nd.android.sdp.im.common.emotion.library.utils.ImUtil;
import com.nd.module_emotion.smiley.sdk.manager.data.db.IntroPresenterImpl;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 表情操作类， 在此类中，提供对表情的各项业务操作接口
 */
public class EmotionDbOperator {
    private static EmotionDbOperator INSTANCE;

    private EmotionDbOperator() {
    }

    /**
     * The method is not synchronized, so concurrent first calls can each build an instance; the
     * object holds no fields, so any instance behaves the same.
     */
    public static EmotionDbOperator getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EmotionDbOperator();
        }
        return INSTANCE;
    }

    /**
     * 通过组ID获得本组本地的创建时间戳
     *
     * @param groupId 组ID
     * @return 创建时间戳
     */
    public long getCreateTimeByGroupId(String groupId) {
        return IntroPresenterImpl.getCreateTimeByGroupId(AppContextUtils.getContext(),
                ImUtil.getCurrentUidStr(), EmotionGlobalParams.getAppEnvironment(), groupId);
    }

    /**
     * 通过组ID获得本组本地的顺序
     *
     * @param groupId 组ID
     * @return 顺序数字
     */
    public int getOrderByGroupId(String groupId) {
        return IntroPresenterImpl.getOrderByGroupId(AppContextUtils.getContext(), ImUtil
                .getCurrentUidStr(), EmotionGlobalParams.getAppEnvironment(), groupId);
    }

    /**
     * 获得全部的表情包ID集合
     *
     * @return 全部的表情ID集合
     */
    public String getUserEmotionFolders() {
        String folders = IntroPresenterImpl.getEmotionFolders(AppContextUtils.getContext(), ImUtil
                .getCurrentUidStr(), EmotionGlobalParams.getAppEnvironment());
        // A null from the presenter becomes "", so callers can use string methods on the result
        // without a null check.
        return folders == null ? "" : folders;
    }

    /**
     * 获得用户安装的表情包
     *
     * @return 表情包
     */
    public String[] getUserEmotionPkgs() {
        // Unlike getUserEmotionFolders, this passes the presenter's array through unchanged,
        // including a null.
        return IntroPresenterImpl.getEmotionPkgs(AppContextUtils.getContext(), ImUtil
                .getCurrentUidStr(), EmotionGlobalParams.getAppEnvironment());
    }
}
