/*
 * Holds a process-wide cache of system emotion groups keyed by directory name in a concurrent map,
 * plus an array of those names. injectResDiSystemEmotion loads the groups from
 * DiAssetsEmotionHelper on its first call, stores each one through saveSystemEmotion and snapshots
 * the keys into mSmileys. Lookups by directory name or by group id read the same map, and
 * setSystemSmileys can replace the name array without touching the map.
 */
package com.nd.android.sdp.im.common.emotion.library.cache;

import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.getter.assets.di.DiAssetsEmotionHelper;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 表情缓存
 *
 */
public class EmotionCache
{
	public static EmotionCache sInstance = new EmotionCache();
	private String[] mSmileys;
	private Map<String, Group> mSystemEmotionMap = new ConcurrentHashMap<String, Group>();
	/**
	 * Set before loading starts, so every later injectResDiSystemEmotion call returns null even
	 * when the first load found no groups.
	 */
	private AtomicBoolean mInjectResDiSystemEmotion = new AtomicBoolean(false);

	private EmotionCache() {}

	public static EmotionCache INSTANCE()
	{
		return sInstance;
	}

	public static boolean hasEmoInGroup(Group group, String key)
	{
		if(TextUtils.isEmpty(key) || group == null || group.getEmotions() == null)
			return false;
		return group.getEmotions().containsKey(key);
	}

	public Group getCachedSystemEmotion(String dirName){
		if(mSystemEmotionMap == null || TextUtils.isEmpty(dirName) || !mSystemEmotionMap.containsKey(dirName)){
			return null;
		}
		return mSystemEmotionMap.get(dirName);
	}

	/**
	 * 根据表情资源ID在已缓存的系统表情组中查找
	 * @param resId 表情组ID
	 */
	public Group getSystemEmotionGroup(String resId){
		if(TextUtils.isEmpty(resId)){
			return null;
		}
		if(mSystemEmotionMap != null && mSystemEmotionMap.size() > 0){
			Set<String> keySet = mSystemEmotionMap.keySet();
			// Matches on the group's id rather than the map key, scanning linearly; the first
			// match in the map's iteration order is returned.
			for(String key : keySet){
				if(TextUtils.isEmpty(key)){
					continue;
				}
				Group group= mSystemEmotionMap.get(key);
				if(group != null && resId.equals(group.getId())){
					return group;
				}
			}
		}
		return null;
	}

	public String[] getSystemSmileys()
	{
		return mSmileys;
	}

	public void setSystemSmileys(String[] smileys)
	{
		mSmileys = smileys;
	}
	
	/**
	 * 加载系统资源内的表情到内存
	 * @return 表情组目录名的数组，已加载过时返回 null
	 */
	public String[] injectResDiSystemEmotion()
	{
		if(!mInjectResDiSystemEmotion.get()){
			mInjectResDiSystemEmotion.set(true);
			long start = System.currentTimeMillis();
			List<Group> emotionGroupList = DiAssetsEmotionHelper.loadAssetsEmotionGroup();
			if (emotionGroupList != null && !emotionGroupList.isEmpty()) {
				for (Group group : emotionGroupList) {
					// Groups whose directory name is empty are skipped by saveSystemEmotion and so
					// never reach the map.
					saveSystemEmotion(group.getDirName(), group);
				}
				// The name array is rebuilt only when groups were loaded; otherwise mSmileys keeps
				// whatever it held before, including null.
				mSmileys = mSystemEmotionMap.keySet().toArray(new String [mSystemEmotionMap.size()]);
			}
			new StringBuilder().append("EmotionCache :: injectResDiSystemEmotion :: loadDiEmotion :: size-->")
					.append(emotionGroupList == null ? 0 : emotionGroupList.size()).append(" :: time-->")
					.append(System.currentTimeMillis() - start).toString();
			return mSmileys;

		}
		return null;
	}

	public void saveSystemEmotion(String dirName, Group group){
		if(TextUtils.isEmpty(dirName)){
			return;
		}
		// A later save under the same directory name replaces the earlier group; ConcurrentHashMap
		// rejects a null group with a NullPointerException.
		mSystemEmotionMap.put(dirName, group);

	}

}
