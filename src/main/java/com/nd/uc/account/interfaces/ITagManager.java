/*
 * Tag queries plus sync control: fetching tag relations and tagged users by tag id, adding members
 * and listing tags. It also starts a sync whose progress getStatus reports as one of three int
 * states.
 */
package com.nd.uc.account.interfaces;

import androidx.annotation.WorkerThread;

import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.InstTag;
import com.nd.uc.account.bean.User;
import com.nd.uc.account.bean.OrgMember;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface ITagManager {
    /**
     * Values do not follow listing order: idle is 0, syncing 1, done 2.
     */
    int SYNC_STATUS_SYNCING = 1;
    int SYNC_STATUS_DONE = 2;
    int SYNC_STATUS_IDLE = 0;

    /**
     * The boolean isCache and the int scene and relationOrgId parameters are shared with
     * queryTagUsers.
     */
    @WorkerThread List<OrgMember> queryTagRelations(List<Long> tagIds, List<Long> orgIds,
                                                    int scene, int relationOrgId, boolean isCache)
            throws NdUcSdkException;

    @WorkerThread List<User> queryTagUsers(List<Long> tagIds, long orgId, int scene,
                                           int relationOrgId, boolean isCache)
            throws NdUcSdkException;

    @WorkerThread int addTagMembers(List<Long> userIds, long orgId, boolean isMobileUploadAction) throws NdUcSdkException;

    @WorkerThread List<InstTag> listTags(int sourceType, int dataType) throws NdUcSdkException;

    void startSync();

    @SyncStatus int getStatus();

    void sync();

    @Retention(RetentionPolicy.SOURCE)
    @interface SyncStatus {}
}
