/*
 * Loads emotion group definitions from bundled and downloaded config data once, when the class is
 * first used, and exposes them with a parallel array of directory names. loadAssetsGroups merges
 * the two sources, and the constructor stores the result in the single static instance. The two
 * static getters read that instance.
 */
package com.nd.android.sdp.im.common.emotion.library.getter.assets.di;

import com.nd.android.sdp.im.di.config.loader.ConfigDataLoader;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DiAssetsEmotionHelper {

    /**
     * Created eagerly, so loading runs during class initialization.
     */
    private static DiAssetsEmotionHelper instance = new DiAssetsEmotionHelper();

    private List<Group> mAssetsGroup;
    /**
     * Same length and index order as mAssetsGroup: mDirNames[i] is the dir name of group i.
     */
    private String[] mDirNames;

    public static String[] getDirNames() {
        return instance.mDirNames;
    }

    public static List<Group> loadAssetsEmotionGroup() {
        return instance.mAssetsGroup;
    }

    private DiAssetsEmotionHelper() {
        List<Group> assetsGroup = loadAssetsGroups();
        if (assetsGroup != null) {
            mAssetsGroup = assetsGroup;
            mDirNames = new String[assetsGroup.size()];
            for (int i = 0; i < mDirNames.length; i++) {
                mDirNames[i] = assetsGroup.get(i).getDirName();
            }
        } else {
            // When neither source yields data, both getters return empty values rather than null.
            mAssetsGroup = new ArrayList<>();
            mDirNames = new String[0];
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Group> loadAssetsGroups() {
        DiAssetsGroups diAssetsGroups = ConfigDataLoader.loadBundled(DiAssetsGroups.class);
        DiAssetsGroups diDnAssetsGroups = ConfigDataLoader.loadDownloaded(DiAssetsGroups.class);
        // Downloaded data counts only when it has at least one group; otherwise bundled data is
        // used as is, and null is returned when both are missing.
        if (diDnAssetsGroups != null && diDnAssetsGroups.getData().size() > 0) {
            if (diAssetsGroups != null) {
                List<Group> resEmotionGroup = diAssetsGroups.getData();
                List<Group> dnEmotionGroup = diDnAssetsGroups.getData();
                Map emotionMap = new HashMap();
                int i = 0;
                // Downloaded groups go in first, so for an id found in both sources the downloaded
                // group is kept and the bundled one skipped. For example, downloaded {a,b} and
                // bundled {b,c} give a and c plus the downloaded b.
                for (; i < dnEmotionGroup.size(); i++) {
                    emotionMap.put(dnEmotionGroup.get(i).getId(), dnEmotionGroup.get(i));
                }
                for (i = 0; i < resEmotionGroup.size(); i++) {
                    if (!emotionMap.containsKey(resEmotionGroup.get(i).getId())) {
                        emotionMap.put(resEmotionGroup.get(i).getId(), resEmotionGroup.get(i));
                    }
                }
                List<Group> emots = new ArrayList<>();
                Iterator<String> iterator = emotionMap.keySet().iterator();
                String key;
                // Only groups with a non-empty emotion array survive the merge, and the result
                // order follows HashMap iteration, not either source list.
                while (iterator.hasNext()) {
                    key = iterator.next();
                    Group emotion = (Group) emotionMap.get(key);
                    if (emotion.getEmotionArrays() != null && emotion.getEmotionArrays().length > 0) {
                        emots.add((Group) emotionMap.get(key));
                    }
                }
                return emots;
            } else {
                return diDnAssetsGroups.getData();
            }
        } else if (diAssetsGroups != null) {
            return diAssetsGroups.getData();
        } else {
            return null;
        }
    }
}
