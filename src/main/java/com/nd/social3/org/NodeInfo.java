/*
 * Describes one node of an organization tree, either an organization or a department, told apart
 * by comparing getNodeType with ORG_TYPE or DEPT_TYPE, and carrying id, name, code, level,
 * sequence, path and an extension map.
 */
package com.nd.social3.org;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * 节点信息对象
 * <p>包括部门(DEPT)和机构(ORG)</p>
 */
public interface NodeInfo {
	int FLAG_ENABLED = 1;
    int FLAG_DISABLED = 0;

    String ORG_TYPE = "ORG";
    String DEPT_TYPE = "DEPT";

    @Retention(RetentionPolicy.SOURCE)
    @interface NodeInfoType {
    }

	long getId();

	String getName();

	@Deprecated
	long getParentId();

	long getOrgId();

	String getCode();

	@Deprecated
	long getDeptId();

	int getLevel();

	/**
	 * Values are typed as Object, so callers must cast each entry they read.
	 */
	Map<String, Object> getExtInfo();

	long getSeq();

	String getPath();

	String getNodeType();

	@Deprecated
	long getCreateTime();

	@Deprecated
	String getDescription();

	@Deprecated
	String getIconUrl();
}
