/*
 * Holds a mutable pair of URLs for a route: the source address and the destination it maps to. It
 * has plain getters and setters and no validation, so either field may be null.
 */
package com.nd.smartcan.appfactory.vm;

public final class RouteBean {
    /**
     * 原始路由地址
     * */
    private String mSourceUrl;
    /**
     * 目标路由地址
     * */
    private String mDestinationUrl;

    /**
     * @constructor
     * @param souceUrl
     *            源地址
     * @param destinationUrl
     *            目标地址
     * */
    public RouteBean(String souceUrl, String destinationUrl) {

        mSourceUrl = souceUrl;
        mDestinationUrl = destinationUrl;
    }

    /**
     * 获取目标地址
     *
     * @return 目标地址
     * */
    public String getDestinationUrl() {
        return mDestinationUrl;
    }

    /**
     * 获取源地址
     *
     * @return 源地址
     * */
    public String getSourceUrl() {
        return mSourceUrl;
    }

    /**
     * 设置目标地址
     *
     * @param desctinationUrl 目标地址
     * */
    public void setDestinationUrl(String desctinationUrl) {
        mDestinationUrl = desctinationUrl;
    }

    /**
     * 设置源地址
     *
     * @param sourceUrl 源地址
     * */
    public void setSourceUrl(String sourceUrl) {
        mSourceUrl = sourceUrl;
    }

    /**
     * Lists the destination before the source, for example RouteBean{mDestinationUrl='b',
     * mSourceUrl='a'}; null fields print as null.
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("RouteBean{");
        buffer.append("mDestinationUrl='").append(mDestinationUrl).append('\'');
        buffer.append(", mSourceUrl='").append(mSourceUrl).append('\'');
        buffer.append('}');
        return buffer.toString();
    }
}
