/*
 * Category record whose level decides how it is presented. At level 0 it reports a catalog id of
 * -1 and an empty tag. At any other level it reports the stored id, and its name serves as the
 * tag.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

@Keep
public class LiveCategoryEntity {
    /**
     * Level value that marks a top-level category; getCatalog_id and getTag both branch on it.
     */
    public static final int LEVEL_UNDEFINE = 0;
    private int catalog_id;
    private String object_id;
    private String name;
    private int sort;
    private int level;
    private int hide;

    public LiveCategoryEntity() {
    }

    /**
     * For example, level 0 with catalog_id 7 returns -1, while level 2 with catalog_id 7 returns
     * 7.
     */
    public int getCatalog_id() {
        int nCatalogID;
        if (LEVEL_UNDEFINE == level) {
            nCatalogID = -1;
        } else {
            nCatalogID = catalog_id;
        }
        return nCatalogID;
    }

    public int getHide() {
        return hide;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getObject_id() {
        return object_id;
    }

    public int getSort() {
        return sort;
    }

    public String getTag() {
        String strTag;
        if (LEVEL_UNDEFINE == level) {
            strTag = "";       //一级分类,例如"全部"
        } else {
            strTag = name;     //二级分类，例如"电竞"
        }
        return strTag;
    }

    public void setCatalog_id(int catalog_id) {
        this.catalog_id = catalog_id;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Leaves level at 0, so categories built here report catalog id -1 and an empty tag.
     */
    public LiveCategoryEntity(String object_id, String getName) {
        this.object_id = object_id;
        this.name = getName;
    }

    /**
     * Sets every field at once; nothing in this class reads hide except getHide.
     */
    public LiveCategoryEntity(int catalog_id, String object_id, String name, int sort, int level, int hide) {
        this.catalog_id = catalog_id;
        this.object_id = object_id;
        this.name = name;
        this.sort = sort;
        this.level = level;
        this.hide = hide;
    }
}
