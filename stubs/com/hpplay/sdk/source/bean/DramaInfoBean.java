// Stand-in for the Lebo cast SDK (vendor, not served): one episode of a play list, in one or more
// qualities.
package com.hpplay.sdk.source.bean;

public class DramaInfoBean {
    private String name;
    private UrlBean[] urls;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public UrlBean[] getUrls() { return urls; }
    public void setUrls(UrlBean[] urls) { this.urls = urls; }

    public static class UrlBean {
        private String id;
        private String url;
        private String category;
        private int width;
        private int height;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getCategory() { return category; }
        public void setCategory(String category) { this.category = category; }
        public int getWidth() { return width; }
        public void setWidth(int width) { this.width = width; }
        public int getHeight() { return height; }
        public void setHeight(int height) { this.height = height; }
    }
}
