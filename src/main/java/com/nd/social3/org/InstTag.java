/*
 * Describes a tag attached to a node: ids, creation time, sort order, count and a type code, with
 * constants for normal, system and private tags.
 */
package com.nd.social3.org;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface InstTag {
	int TYPE_NORMAL = 0;
	int TYPE_SYSTEM = 1;
	int TYPE_PRIVATE = 2;

	@Retention(RetentionPolicy.SOURCE)
	@interface TagType {
	}



	long getTagId();

	long getNodeId();

	long getCreateTime();

	int getSortOrder();

	int getCount();

	int getType();

}
