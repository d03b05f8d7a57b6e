/*
 * Fetches the user messages of a replay inside a start/end time window, oldest first, and pages
 * through them automatically. The replay id and both times are stored in fields because
 * getResourceUri formats them into the URL. Each response page is emitted in turn. When a page
 * holds exactly limit items, the same method is called again at offset + limit and its pages are
 * concatenated after it, so one subscription yields all pages in order until a short page arrives.
 */
package com.nd.smartcan.live.dao;

import androidx.collection.ArrayMap;

import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.ReplayMessageEntity;
import com.nd.smartcan.live.dao.base.RxDao;
import com.nd.smartcan.live.dao.commom.OrgNetTransform;

import rx.Observable;
import rx.functions.Func1;

/**
 * 
 * @des：弹幕,用户发送的聊天消息
 *
 */
public class ReplayDanmaKuDao extends RxDao<ReplayMessageEntity> {
	
	public static final String GET_QUERY_LIMIT = "$limit";
	public static final String GET_QUERY_OFFSET = "$offset";
	
	/**
	 * These three fields are the inputs of getResourceUri; each recursive page request assigns
	 * them again with the same values.
	 */
	String replay_id;//回放id 
	int start_time;//开始时间
    int end_time;//结束时间
	/**
	 * 
	   * @Title: getObservable
	   * @Description: 获取回放弹幕消息
	   * @param replay_id
	   * @param start_time
	   * @param end_time
	   * @param offset
	   * @param limit
	   * @return Observable<ReplayMessageEntity>
	 */
	public Observable<ReplayMessageEntity> getObservable(final  String replay_id ,final int  start_time ,final int end_time ,final int offset,final int limit ){
		
		this.replay_id = replay_id;
		this.start_time = start_time ;
		this.end_time = end_time ;
		ArrayMap<String, String> map = new ArrayMap<String, String>();
		map.put(GET_QUERY_OFFSET, String.valueOf(offset));
		map.put(GET_QUERY_LIMIT, String.valueOf(limit));
		if (SmartLiveConfig.issSmartLiveSupportOrgQuarantine()) {
			// A null entity or a null item list ends the paging and emits just that entity.
			return getAppendOrgid(map).flatMap(new Func1<ReplayMessageEntity, Observable<? extends ReplayMessageEntity>>() {

				@Override
				public Observable<? extends ReplayMessageEntity> call(ReplayMessageEntity t) {
					if (t != null && t.getItems() != null) {
						int size = t.getItems().size();
						// 一页取满则继续拉取下一页
						if (size == limit) {
							// concatWith subscribes to the next page only after this one
							// completes, which keeps the page order.
							return Observable.just(t)
									.concatWith(getObservable(replay_id, start_time, end_time, offset + limit, limit));
						}
					}
					return Observable.just(t);
				}
			});
		} else {
			// Same paging logic as above, built on plain get instead of getAppendOrgid.
			return get(map).flatMap(new Func1<ReplayMessageEntity, Observable<? extends ReplayMessageEntity>>() {

				@Override
				public Observable<? extends ReplayMessageEntity> call(ReplayMessageEntity t) {
					if (t != null && t.getItems() != null) {
						int size = t.getItems().size();
						if (size == limit) {
							return Observable.just(t)
									.concatWith(getObservable(replay_id, start_time, end_time, offset + limit, limit));
						}
					}
					return Observable.just(t);
				}
			});
		}
	}

	@Override
	protected String getResourceUri() {
		// start_time and end_time are ints formatted through %s, so 30 and 90 appear as
		// start_time=30&end_time=90 in the query.
		return OrgNetTransform.transformUrl(String.format(SmartLiveEnvironment.getChargeServerHost()
				+ "/api/replays/%s/user/messages?start_time=%s&end_time=%s&sort=asc", replay_id, start_time, end_time));
	}

}
