package com.nd.smartcan.datalayer.manager;

/**
 * A module registered with the data layer under its name.
 */
public class Sdk {
    private final String mName;

    public Sdk(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
