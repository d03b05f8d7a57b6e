/*
 * Exposes an organization's profile (names, contacts, address, logo, creator, manager, website,
 * country) with its join status, member count and member list; STATUS_NORMAL is 0 and
 * STATUS_DISABLED is 1.
 */
package com.nd.social3.org;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

public interface OrgInfo {
    int STATUS_NORMAL = 0;
    int STATUS_DISABLED = 1;

    @Retention(RetentionPolicy.SOURCE)
    @interface PersonJoinType {
    }

    long getId();

    String getShortName();

    String getPhone();

    String getEmail();

    int getMemberCount();

    String getAddress();

    Map<String, Object> getExtInfo();

    String getOrgName();

    int getJoinStatus();

    String getLogo();

    String getDescription();

    String getCreator();

    String getManager();

    String getRemark();

    String getWebsite();

    String getCountry();

    /**
     * The wildcard lets implementations return a list of their own OrgMember subtype; callers can
     * read elements as OrgMember but cannot add to the list.
     */
    List<? extends OrgMember> getMembers();

    String getCreatorName();
}
