/*
 * Builds the list of emotion groups bundled as assets, parsing each config once and reusing parsed
 * groups through the shared EmotionCache. getEmotionGroups asks the cache for injected config
 * names and hands them to createAssetsGroups. It keeps the result in mGroupList so later calls
 * skip parsing, and getEmotionGroupByGroupId searches that same list.
 */
package com.nd.android.sdp.im.common.emotion.library.getter.assets;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.cache.EmotionCache;
import com.nd.android.sdp.im.common.emotion.library.getter.IEmotionGetter;
import com.nd.android.sdp.im.common.emotion.library.parser.DefaultEmotionParser;
import com.nd.android.sdp.im.common.emotion.library.parser.IEmotionParser;
import com.nd.android.sdp.im.common.emotion.library.stragedy.IAssetsStragedyFactory;

import java.util.ArrayList;
import java.util.List;

public class AssetsEmotionGetter implements IEmotionGetter{
	private static final String TAG = "AssetsEmotionGetter";
	
	/**
	 * Filled on the first getEmotionGroups call and never reset, so an empty list built without a
	 * context is also returned by later calls.
	 */
	private List<Group> mGroupList;
	
	public AssetsEmotionGetter() {
		
	}
	
	private List<Group> createAssetsGroups(Context context, String[] configs) {
		List<Group> groupList = new ArrayList<Group>();
		if(context == null) {
			return groupList;
		}
		IAssetsStragedyFactory factory = EmotionManager.getInstance().getAssetsStragedyFactory();
		// With no injected names, the factory's config list is read and also stored in the cache
		// as the system smileys.
		if(configs == null) {
			configs = factory.getAssetsConfigs().getConfigs(context);
			EmotionCache.INSTANCE().setSystemSmileys(configs);
		}
		if(configs != null) {
			IEmotionParser parser = null;
			for(String config : configs) {
				Group group = EmotionCache.INSTANCE().getCachedSystemEmotion(config);
				if(group == null) {
					// One parser is created lazily and shared by every uncached config in the
					// loop.
					if(parser == null) {
						parser = new DefaultEmotionParser(factory.getFileStragedy(), true);
					}
					group = parser.parse(context, config, factory.getConfigFileStragedy(context, config));
					// The parse result is handed to the cache whether or not it is null, but null
					// groups are left out of the returned list.
					EmotionCache.INSTANCE().saveSystemEmotion(config, group);
				}
				if(group != null) {
					groupList.add(group);
				}
			}
		}
		return groupList;
	}

	@Override
	public Group getEmotionGroupByGroupId(Context context, String groupId) {
		List<Group> groups = getEmotionGroups(context);
		for(Group group : groups) {
			// groupId must be non-null, and the first group with a matching id wins.
			if(groupId.equals(group.getId())) {
				return group;
			}
		}
		return null;
	}

	@Override
	public List<Group> getEmotionGroups(Context context) {
		if(mGroupList == null) {
			long t = System.currentTimeMillis();
			mGroupList = createAssetsGroups(context, EmotionCache.INSTANCE().injectResDiSystemEmotion());
			String message = "getEmotionGroups time-->" + (System.currentTimeMillis() - t);
		} 
		return mGroupList;
	}


}
