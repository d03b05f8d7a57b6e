/*
 * In-place sorting helpers for lists of OrgNode. Each method wraps Collections.sort with an
 * anonymous comparator. The comparator reads a node id, parent id, org id, node name, or a keyed
 * value from a node's additional properties or org extra info, and compares it with longCompare or
 * stringCompare. Passing asc as false negates the result to reverse the order. Because
 * Collections.sort is stable, nodes that compare equal keep their input order in both directions.
 * The lists are modified in place and nothing is returned.
 */
package com.nd.smartcan.accountclient.utils;

import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.commons.util.language.MapHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class OrgNodeUtil
{
    /**
     * 根据nodeId对数据进行排序
     *
     * @param data 要排序的数据
     * @param asc true升序，false降序
     */
    public static void sortByNodeId(final List<OrgNode> data, final boolean asc) {

        // Negating is valid here because longCompare only returns -1, 0 or 1.
        Collections.sort(data, new Comparator<OrgNode>() {
            @Override
            public int compare(OrgNode leftObject, OrgNode rightObject) {
                int result = longCompare(leftObject.getNodeId(), rightObject.getNodeId());
                return (asc ? result : -result);
            }
        });
    }

    /**
     * 根据parentId对数据进行排序
     *
     * @param data 要排序的数据
     * @param asc true升序，false降序
     */
    public static void sortByParentId(final List<OrgNode> data, final boolean asc) {

        Collections.sort(data, new Comparator<OrgNode>() {
            @Override
            public int compare(OrgNode leftObject, OrgNode rightObject) {
                int result = longCompare(leftObject.getParentId(), rightObject.getParentId());
                return (asc ? result : -result);
            }
        });
    }

    /**
     * 根据orgId对数据进行排序
     *
     * @param data 要排序的数据
     * @param asc true升序，false降序
     */
    public static void sortByOrgId(final List<OrgNode> data, final boolean asc) {

        Collections.sort(data, new Comparator<OrgNode>() {
            @Override
            public int compare(OrgNode leftObject, OrgNode rightObject) {
                int result = longCompare(leftObject.getOrgId(), rightObject.getOrgId());
                return (asc ? result : -result);
            }
        });
    }

    /**
     * 根据nodeName对数据进行排序
     *
     * @param data 要排序的数据
     * @param asc true升序，false降序
     */
    public static void sortByNodeName(final List<OrgNode> data, final boolean asc) {

        Collections.sort(data, new Comparator<OrgNode>() {
            @Override
            public int compare(OrgNode leftObject, OrgNode rightObject) {
                // Node names go through stringCompare, so null names come first in ascending order
                // and last in descending order.
                int result = stringCompare(leftObject.getNodeName(), rightObject.getNodeName());
                return (asc ? result : -result);
            }
        });
    }

    /**
     * 根据附加信息排列一个OrgNode集合
     *
     * @param data    待排序的OrgNode集合
     * @param fieldName   指定的附加信息的key值
     * @param asc true升序，false降序
     */
    public static void sortByAdditionalPropertiesWithLong(final List<OrgNode> data, final String fieldName, final boolean asc) {
        Collections.sort(data, new Comparator<OrgNode>() {
            @Override
            public int compare(OrgNode leftObject, OrgNode rightObject) {
                Map<String, Object> leftMap = leftObject.getAdditionalProperties();
                Map<String, Object> rightMap = rightObject.getAdditionalProperties();
                // A missing or unreadable value defaults to 0. For example, ascending values 5,
                // missing and -2 sort as -2, missing, 5.
                long leftV = MapHelper.getLongValueByKey(leftMap, fieldName, 0);
                long rightV = MapHelper.getLongValueByKey(rightMap, fieldName, 0);

                int result = longCompare(leftV, rightV);
                return asc ? result : -result;
            }
        });
    }

    /**
     * 根据附加信息排列一个OrgNode集合
     *
     * @param data    待排序的OrgNode集合
     * @param fieldName   指定的附加信息的key值
     * @param asc true升序，false降序
     */
    public static void sortByAdditionalPropertiesWithString(final List<OrgNode> data, final String fieldName, final boolean asc) {
        Collections.sort(data, new Comparator<OrgNode>() {
            @Override
            public int compare(OrgNode leftObject, OrgNode rightObject) {
                Map<String, Object> leftMap = leftObject.getAdditionalProperties();
                Map<String, Object> rightMap = rightObject.getAdditionalProperties();
                // A missing value becomes "", which sorts before every non-empty string in
                // ascending order.
                String leftV = MapHelper.getStringValueByKey(leftMap, fieldName, "");
                String rightV = MapHelper.getStringValueByKey(rightMap, fieldName, "");

                int result = stringCompare(leftV, rightV);
                return asc ? result : -result;
            }
        });
    }
    /**
     * 根据组织内部扩展信息排列一个OrgNode集合
     *
     * @param data    待排序的OrgNode集合
     * @param fieldName   指定的组织内部扩展信息的key值
     * @param asc true升序，false降序
     */
    public static void sortByOrgExInfoWithLong(final List<OrgNode> data, final String fieldName, final boolean asc) {
        Collections.sort(data, new Comparator<OrgNode>() {
            @Override
            public int compare(OrgNode leftObject, OrgNode rightObject) {
                Map<String, Object> leftMap = leftObject.getOrgExinfo();
                Map<String, Object> rightMap = rightObject.getOrgExinfo();
                // This works like the additional-properties variant, but reads getOrgExinfo, and a
                // missing key counts as 0.
                long leftV = MapHelper.getLongValueByKey(leftMap, fieldName, 0);
                long rightV = MapHelper.getLongValueByKey(rightMap, fieldName, 0);

                int result = longCompare(leftV, rightV);
                return asc ? result : -result;
            }
        });
    }

    /**
     * 根据组织内部扩展信息排列一个OrgNode集合
     *
     * @param data    待排序的OrgNode集合
     * @param fieldName   指定的组织内部扩展信息的key值
     * @param asc true升序，false降序
     */
    public static void sortByOrgExInfoWithString(final List<OrgNode> data, final String fieldName, final boolean asc) {
        Collections.sort(data, new Comparator<OrgNode>() {
            @Override
            public int compare(OrgNode leftObject, OrgNode rightObject) {
                Map<String, Object> leftMap = leftObject.getOrgExinfo();
                Map<String, Object> rightMap = rightObject.getOrgExinfo();
                // A missing key in the org extra info counts as "", so those nodes group at the
                // start of an ascending sort.
                String leftV = MapHelper.getStringValueByKey(leftMap, fieldName, "");
                String rightV = MapHelper.getStringValueByKey(rightMap, fieldName, "");

                int result = stringCompare(leftV, rightV);
                return asc ? result : -result;
            }
        });
    }

    /**
     * A null string sorts before every non-null string, and two nulls compare equal.
     */
    public static int stringCompare(String leftString, String rightString) {

        if (leftString == null) {
            return rightString == null ? 0 : -1;
        }
        if (rightString == null) {
            return 1;
        }

        // compareTo works on UTF-16 code units and is case-sensitive, so "B" sorts before "a".
        return leftString.compareTo(rightString);
    }

    /**
     * The result comes from explicit comparisons rather than subtracting and casting to int. This
     * keeps extreme values in order: for example, Long.MIN_VALUE against 1 gives -1, where a
     * subtraction could overflow.
     */
    public static int longCompare(long leftValue, long rightValue) {

        int result = 0;
        if (leftValue < rightValue) {
            result = -1;
        } else if (leftValue == rightValue) {
            result = 0;
        } else {
            result = 1;
        }

        return result;
    }
}
