/*
 * Organisation directory queries: organisation details, child organisations and trees, members and
 * their relations, counts, id lists and keyword searches. All methods declare NdUcSdkException,
 * and all but getUser are marked @WorkerThread, so they are meant to run off the main thread. Most
 * take a Map of extra parameters. Paged lists take only a page index, with no page size argument.
 */
package com.nd.uc.account.interfaces;

import androidx.annotation.WorkerThread;
import android.util.Pair;

import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.Org;
import com.nd.uc.account.bean.User;
import com.nd.uc.account.bean.OrgDetail;
import com.nd.uc.account.bean.OrgMember;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

public interface IOrgManager {
    int TYPE_ORG = 0;

    String ORG_CODE_KEY = "org_code";
    String ORG_IDENTITY_KEY = "org_identity";

    @WorkerThread OrgDetail getOrgDetail(String orgCode) throws NdUcSdkException;

    @WorkerThread List<Org> listAllOrgs() throws NdUcSdkException;

    /**
     * userId is an int here, while every other method takes the user id as a long.
     */
    @WorkerThread List<Org> listChildOrgs(long orgId, int userId, int page,
                                          Map<String, Object> params) throws NdUcSdkException;

    /**
     * Also takes an int userRelation, as searchMembers and listUsersInOrg do.
     */
    @WorkerThread List<OrgMember> listOrgMembers(long orgId, long userId, int userRelation,
                                                 int page, Map<String, Object> params)
            throws NdUcSdkException;

    @WorkerThread List<User> searchMembers(long orgId, long userId, String keyword,
                                           int userRelation, int page,
                                           Map<String, Object> params) throws NdUcSdkException;

    /**
     * This is the only method here that takes an access token explicitly, alongside the org and
     * user ids.
     */
    @WorkerThread List<OrgMember> filterOrgMembers(long orgId, long userId, String accessToken,
                                                   Map<String, Object> params)
            throws NdUcSdkException;

    @WorkerThread List<OrgMember> listOrgRelations(long orgId, long userId,
                                                   Map<String, Object> params)
            throws NdUcSdkException;

    @WorkerThread Org getOrgById(long orgId, Map<String, Object> params) throws NdUcSdkException;

    @WorkerThread User getOrgAdmin(long orgId, Map<String, Object> params) throws NdUcSdkException;

    /**
     * Returns a list of lists: each inner list is a separate sequence of Org objects, so read the
     * result per inner list.
     */
    @WorkerThread
    List<List<Org>> getOrgPaths(long orgId, Map<String, Object> params) throws NdUcSdkException;

    @WorkerThread
    List<Long> listOrgIds(long userId, Map<String, Object> params) throws NdUcSdkException;

    @WorkerThread
    List<Long> listMemberIds(long orgId, long userId, Map<String, Object> params) throws NdUcSdkException;

    @WorkerThread
    int getUserRelationCount(long orgId, long userId, Map<String, Object> params) throws NdUcSdkException;

    @WorkerThread
    List<Org> getOrgsByIds(List<Long> orgIds, Map<String, Object> params) throws NdUcSdkException;

    @WorkerThread
    int countUsersInOrg(long orgId, Map<String, Object> params) throws NdUcSdkException;

    @WorkerThread
    int countOrgMembers(long orgId, long userId, Map<String, Object> params) throws NdUcSdkException;

    /**
     * Counts come back keyed by organisation id, so look results up by id rather than by position
     * in orgIds.
     */
    @WorkerThread
    Map<Long, Integer> getOrgMemberCounts(List<Long> orgIds, Map<String, Object> params) throws NdUcSdkException;

    @WorkerThread List<OrgMember> getOrgRelationsByIds(long orgId, List<Long> userIds,
                                                       Map<String, Object> params)
            throws NdUcSdkException;

    User getUser(long uid, Map<String, Object> params) throws NdUcSdkException;
    @WorkerThread List<User> getUsersByIdsWithExt(List<Long> userIds,
                                                  Map<String, Object> params)
            throws NdUcSdkException;

    /**
     * The result is keyed by Long user id, with an Integer value for each entry.
     */
    @WorkerThread Map<Long, Integer> getMemberStates(long orgId, List<Long> userIds,
                                                     Map<String, Object> params)
            throws NdUcSdkException;

    @WorkerThread int countChildOrgs(long orgId, Map<String, Object> params)
            throws NdUcSdkException;

    /**
     * Returns both kinds of hit at once in an android.util.Pair: first holds organisations, second
     * holds member relations.
     */
    @WorkerThread Pair<List<Org>, List<OrgMember>> searchOrgsAndMembers(String keyword, int userType, int page, Map<String, Object> params) throws NdUcSdkException;
    @WorkerThread List<User> searchUsers(String keyword, int userType, int page, Map<String, Object> params) throws NdUcSdkException;
    /**
     * userType is a String here but an int in searchOrgsAndMembers and searchUsers.
     */
    @WorkerThread List<Org> searchOrgs(String keyword, String userType, Map<String, Object> params) throws NdUcSdkException;
    @WorkerThread List<Org> getOrgsByCodes(String userType, List<String> orgCodes) throws NdUcSdkException;
    @WorkerThread List<User> getUsersByIds(List<Long> userIds) throws NdUcSdkException;

    @WorkerThread OrgMember getOrgRelation(long orgId, long userId, Map<String, Object> params) throws NdUcSdkException;
    /**
     * Takes two int selectors, subUserType and subTaskTypeMask, and names its extra map extra
     * rather than params.
     */
    @WorkerThread List<Org> listOrgTree(long orgId, int subUserType, int subTaskTypeMask, Map<String, Object> extra) throws NdUcSdkException;
    /**
     * Parameter order is userId then orgId, the reverse of most methods here. Swapped long
     * arguments still compile, so check call sites carefully.
     */
    @WorkerThread List<User> listUsersInOrg(long userId, long orgId, int userRelation, int page, Map<String, Object> params) throws NdUcSdkException;

    @Retention(RetentionPolicy.SOURCE)
    @interface TypeOrg {}
}
