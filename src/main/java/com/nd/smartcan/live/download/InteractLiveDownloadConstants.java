/*
 * String constants for the replay cache feature: the component address of the replay cache center,
 * map keys naming replay attributes and download task data, and ilc_-prefixed identifiers for
 * caching, deleting, component loading and reporting cache results.
 */
package com.nd.smartcan.live.download;

public class InteractLiveDownloadConstants {
    public static final String CMP_REPLAY_CACHE_CENTER = "cmp://com.nd.sdp.component.interactlive/replay_cache_center";
    public static final String NAME = "Name";
    public static final String BANNER_URL = "BannerUrl";

    /**
     * Keys for the fields that identify and describe a replay to download.
     */
    public static final String DOWNLOAD_URL = "DownloadUrl";
    public static final String REPLAY_ID = "ReplayId";
    public static final String DURATION = "Duration";

    /**
     * Keys for where a downloaded replay is stored and which download task produced it.
     */
    public static final String LOCAL_PATH = "LocalPath";
    public static final String TASK_ID = "TaskId";

    public static final String ILC_REPLAY_CACHE = "ilc_replay_cache";
    public static final String ILC_REPLAY_CACHE_CALLBACK = "ilc_replay_cache_callback";
    public static final String ILC_REPLAY_DELETE_CACHE = "ilc_replay_delete_cache";
    public static final String ILC_JUST_LOAD_COMPONENT = "ilc_just_load_component";
    public static final String ILC_REPLAY_CACHE_RESULT = "ilc_replay_cache_result";

}
