/*
 * Assembles every emotion group shown in the picker and gives each an order value. Asset configs
 * come first, then preset configs, then built-in groups from getSysGroups, then sdcard packages.
 * Among the sdcard packages, ids listed by the default package getter come first in that list's
 * order, followed by the remaining sdcard configs offset by their stored database order. The list
 * is sorted by order, with newer createTime first on ties, and turned into an id-keyed map
 * returned with sysGroupOrder.
 */
package com.nd.android.sdp.im.common.emotion.library.getter.group;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.DefaultPackageGetterHelper;
import com.nd.android.sdp.im.common.emotion.library.IDefaultPackageGetter;
import com.nd.android.sdp.im.common.emotion.library.R;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;
import com.nd.android.sdp.im.common.emotion.library.db.EmotionDbOperator;
import com.nd.android.sdp.im.common.emotion.library.getter.GroupGetterResult;
import com.nd.android.sdp.im.common.emotion.library.parser.DefaultGroupParser;
import com.nd.android.sdp.im.common.emotion.library.parser.OrderedGroupParser;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.AssetConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.AssetsConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.PresetConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.PresetConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.SdcardConfigsFilesStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.SdcardConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.AssetsFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.CollectionFileStrategy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.PresetFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.SdcardFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.utils.EmotionGlobalParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class OrderedGroupsGetter implements IGroupGetter{
	
	/**
	 * The collection tab, added only when the emotion mall is enabled, takes order-1. The recent
	 * tab always takes 0, so it sorts ahead of every asset, preset and default package group.
	 */
	private ArrayList<OrderedGroup> getSysGroups(Context context,int order) {
		ArrayList<OrderedGroup> groups = new ArrayList<OrderedGroup>();
		if(EmotionGlobalParams.isNeedEmotionMall())
		{
			OrderedGroup collection = new OrderedGroup(new CollectionFileStrategy());
			collection.setGroupName(context.getString(R.string.emotion_i_like));
			collection.setSelectedImg("drawable://" + R.drawable.emotion_view_tab_collections);
			collection.setId("u");
			collection.setType(8);
			collection.setThumbExt("png");
			collection.setOrder(order-1);
			groups.add(collection);
		}

		OrderedGroup recent = new OrderedGroup(new AssetsFileStragedy());
		recent.setGroupName(context.getString(R.string.emotion_recent));
		recent.setSelectedImg("drawable://" + R.drawable.smiley_history_select);
		recent.setId("recent");
		recent.setThumbExt("png");
		recent.setDirName("");
		recent.setOrder(0);
		groups.add(recent);
		return groups;
	}
	
	@Override
	public GroupGetterResult getGroups(Context context) {
		ArrayList<OrderedGroup> groupList = new ArrayList<OrderedGroup>();
		
		// order starts at 1 and rises only for groups that parsed to non-null, so asset and preset
		// groups get consecutive values 1..n.
		int order = 1;
		String[] files = new AssetsConfigsStragedy().getConfigs(context);
		if(files != null) {
			for(String file : files) {
				OrderedGroup g = (OrderedGroup) new OrderedGroupParser(new AssetsFileStragedy())
								.parse(context, file, new AssetConfigFileStragedy(context, file));
				if(g != null) {
					g.setOrder(order);
					groupList.add(g);
					++order;
				}
			}
		}
		
		files = new PresetConfigsStragedy().getConfigs(context);
		if(files != null) {
			for(String file : files) {
				OrderedGroup g = (OrderedGroup) new OrderedGroupParser(new PresetFileStragedy())
								.parse(context, file, new PresetConfigFileStragedy(context, file));
				if(g != null) {
					g.setOrder(order);
					groupList.add(g);
					++order;
				}
			}
		}
		// n equals the highest order handed out so far. With the mall, n=3 gives sysGroupOrder 5,
		// the collection tab 4 and default packages from 5; without it, sysGroupOrder is 4 and
		// packages start at 4.
		int sysGroupOrder = groupList.size();
		if(EmotionGlobalParams.isNeedEmotionMall())
		{
			sysGroupOrder+=2;
		}else
		{
			sysGroupOrder+=1;
		}
		groupList.addAll(getSysGroups(context,sysGroupOrder));
		files = new SdcardConfigsStragedy().getConfigs(context);
		// A mutable copy, so ids claimed by default packages can be removed, leaving only the
		// other sdcard configs.
		List<String> hvcConfigs = files != null ? new ArrayList<String>(Arrays.asList(files)) : new ArrayList<String>();
		// 设置后台配置的图片顺序
		int packageOrder = sysGroupOrder;
		IDefaultPackageGetter defaultPackageGetter = DefaultPackageGetterHelper.getGetter();
		if (defaultPackageGetter != null) {
			List<String> packageIds = defaultPackageGetter.getDefaultPackageIds();
			if (packageIds != null && !packageIds.isEmpty()) {
				for (String packageID : packageIds) {
					// A default package id is parsed only if a matching sdcard config exists, and
					// each match is removed so it is not parsed again below.
					if (hvcConfigs.contains(packageID)) {
						hvcConfigs.remove(packageID);
					} else {
						continue;
					}
					// Default packages use DefaultGroupParser, unlike the remaining sdcard
					// configs, and get consecutive orders from packageOrder.
					OrderedGroup g = (OrderedGroup) new DefaultGroupParser(new SdcardFileStragedy(context, packageID)).parse(context, packageID,
													new SdcardConfigsFilesStragedy(context, packageID));
					if (g != null) {
						g.setOrder(packageOrder);
						groupList.add(g);
						++packageOrder;
					}
				}
			}
		} 
			
		if(files != null) {
			for(String file : hvcConfigs) {
				OrderedGroup g = (OrderedGroup) new OrderedGroupParser(new SdcardFileStragedy(context, file))
				.parse(context, file, new SdcardConfigsFilesStragedy(context, file));
				if(g != null) {
					// Remaining sdcard groups get the base packageOrder plus the group's stored
					// database order, so groups with equal stored order tie and fall back to
					// createTime.
					g.setOrder(packageOrder + EmotionDbOperator.getInstance().getOrderByGroupId(g.getId()));
					groupList.add(g);
				}
			}
		}
		
		// sort the groups
		Collections.sort(groupList, new Comparator<OrderedGroup>() {

			@Override
			public int compare(OrderedGroup lhs, OrderedGroup rhs) {
				if(lhs.getOrder() != rhs.getOrder()) {
					return lhs.getOrder() - rhs.getOrder();
				} else {
					// Ties put the larger createTime first, and the long difference is reduced to
					// -1, 0 or 1.
					long result =  (0L + rhs.getCreateTime() - lhs.getCreateTime());
					if(result == 0){
						return 0;
					}else{
						return (result < 0 ? -1 : 1);
					}
				}
			}
		});
		
		// Keys keep sorted order, and a duplicate id keeps its first position but holds the last
		// group put under it.
		LinkedHashMap<String, OrderedGroup> groupMap = new LinkedHashMap<String, OrderedGroup>();
		for(OrderedGroup g : groupList) {
			groupMap.put(g.getId(), g);
		}
		return new GroupGetterResult(groupMap, sysGroupOrder);
	}

}
