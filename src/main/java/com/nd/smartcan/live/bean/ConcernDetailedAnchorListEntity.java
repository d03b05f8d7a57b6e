/*
 * Extends AnchorUser with mutual-follow, bid and name fields for a followed-anchor entry.
 */
package com.nd.smartcan.live.bean;

import java.io.Serializable;

public class ConcernDetailedAnchorListEntity extends AnchorUser implements Serializable {

    private boolean follow_mutual;
    /**
     * Hides AnchorUser's age. The overridden getAge and setAge use this field, which starts null,
     * while the inherited field keeps its empty default.
     */
    private String age;
    private String bid;
    private String name;

    @Override
    public String getAge() {
        return age;
    }

    public String getBid() {
        return bid;
    }

    /**
     * Adds nothing beyond the parent's value.
     */
    @Override
    public int getFollow_status() {
        return super.getFollow_status();
    }

    public String getName() {
        return name;
    }

    public boolean isFollow_mutual() {
        return follow_mutual;
    }

    @Override
    public void setAge(String age) {
        this.age = age;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setFollow_mutual(boolean follow_mutual) {
        this.follow_mutual = follow_mutual;
    }

    public void setName(String name) {
        this.name = name;
    }
}
