/*
 * Read-only tag node: id, parent id, count, sort key and an int type among TAG_USER, TAG_ORG and
 * TAG_GROUP.
 */
package com.nd.uc.account.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface InstTag {
    int TAG_USER = 0;
    int TAG_ORG = 1;
    int TAG_GROUP = 2;

    long getId();

    long getParentId();

    int getCount();

    int getSort();

    @TagType
    int getType();

    @Retention(RetentionPolicy.SOURCE)
    @interface TagType {}
}
