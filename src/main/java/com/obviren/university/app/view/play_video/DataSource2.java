/*
 * Holds one or more video URLs under string keys in insertion order (for example several
 * definitions of one video), along with title, request headers, a looping flag and the index of
 * the current entry. Index-based lookups walk the map's keys in that insertion order.
 */
package com.obviren.university.app.view.play_video;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class DataSource2 {

    /**
     * 视频URL key
     */
    public static final String DEFAULT_URL_KEY = "URL_KEY_DEFAULT";

    /**
     * 这里可能存放多清晰度信息
     */
    public LinkedHashMap urlMap = new LinkedHashMap<>();

    public Object[] extras;

    /**
     * 视频标题
     */
    public String title = "";

    /**
     * 视频媒体头
     */
    public HashMap<String, String> headers = new HashMap<>();

    //视频链接是否循环
    public boolean looping = false;

    //当前清晰度的位置
    public int currentIndex;


    public DataSource2(String url) {
        this.urlMap.put(DEFAULT_URL_KEY, url);
        this.currentIndex = 0;
    }

    /**
     * Builds a new instance from a shallow copy of the URL map and the title only; headers, extras
     * and looping keep their defaults and currentIndex restarts at 0.
     */
    public DataSource2 copy() {
        LinkedHashMap urlMapNew = new LinkedHashMap<>();
        urlMapNew.putAll(urlMap);
        return new DataSource2(urlMapNew, title);
    }

    public boolean hasValue(Object url) {
        if (url != null) {
            return urlMap.containsValue(url);
        }
        return false;
    }

    public Object getCurrentKey() {
        return getKeyAt(currentIndex);
    }

    public Object getCurrentValue() {
        return getValueAt(currentIndex);
    }

    /**
     * Walks the keys in insertion order and returns the key at that position as a string; with
     * keys [A, B], index 1 gives B, while index 2 or any negative index gives null.
     */
    public String getKeyAt(int currentIndex) {
        int index = 0;
        for (Object value : urlMap.keySet()) {
            if (index == currentIndex) {
                return value.toString();
            }
            index++;
        }
        return null;
    }

    /**
     * Same walk as getKeyAt but returns the mapped value, so null comes back both for an
     * out-of-range index and for a key mapped to null.
     */
    public Object getValueAt(int currentIndex) {
        int index = 0;
        for (Object value : urlMap.keySet()) {
            if (index == currentIndex) {
                return this.urlMap.get(value);
            }
            index++;
        }
        return null;
    }


    public DataSource2(String url, String title) {
        this.urlMap.put(DEFAULT_URL_KEY, url);
        this.title = title;
        this.currentIndex = 0;
    }

    public DataSource2(Object url) {
        this.urlMap.put(DEFAULT_URL_KEY, url);
        this.currentIndex = 0;
    }

    /**
     * Entries are copied in the given map's order, so its first entry becomes the current one at
     * index 0.
     */
    public DataSource2(LinkedHashMap urlsMap) {
        this.urlMap.clear();
        this.urlMap.putAll(urlsMap);
        this.currentIndex = 0;
    }

    public DataSource2(LinkedHashMap newUrlsMap, String title) {
        this.urlMap.clear();
        this.urlMap.putAll(newUrlsMap);
        this.title = title;
        this.currentIndex = 0;
    }


}
