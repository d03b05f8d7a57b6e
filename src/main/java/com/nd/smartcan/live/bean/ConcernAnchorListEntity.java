/*
 * Serializable list row that pairs a followed anchor's details with a selection flag.
 */
package com.nd.smartcan.live.bean;

import java.io.Serializable;

public class ConcernAnchorListEntity implements Serializable{
     /**
      * Starts with an empty instance, so the getter returns non-null until a setter stores null.
      */
     private ConcernDetailedAnchorListEntity concernDetailedAnchorListEntity=new ConcernDetailedAnchorListEntity();
    private boolean isSelected;

    public ConcernDetailedAnchorListEntity getConcernDetailedAnchorListEntity() {
        return concernDetailedAnchorListEntity;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setConcernDetailedAnchorListEntity(ConcernDetailedAnchorListEntity concernDetailedAnchorListEntity) {
        this.concernDetailedAnchorListEntity = concernDetailedAnchorListEntity;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
