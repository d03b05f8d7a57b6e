/*
 * Holds one business entry of the permission list: its name, a label and the API entries with
 * their permission flags. Jackson fills it through these setters when the service's JSON is read
 * as a list.
 */
package com.nd.smartcan.appfactory.script.webkit.authorization;

import java.util.List;

public class AccessBean {
    private String name;
    private String label;
    /**
     * Stays null when the JSON has no apis field, and setAccList then skips this entry.
     */
    private List<AccessDetailBean> apis;

    public List<AccessDetailBean> getApis() {
        return apis;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public void setApis(List<AccessDetailBean> apis) {
        this.apis = apis;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "AccessBean{" +
                       "name='" + name + '\'' +
                       ", label='" + label + '\'' +
                       ", apis='" + apis + '\'' +
                       '}';
    }
}
