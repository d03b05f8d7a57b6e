/*
 * Loads the details of one replay by id. getObservable stores the id for getResourceUri, then
 * wraps the blocking get() in an Observable that runs on the io scheduler. It re-subscribes on
 * failure under the Retry policy.
 */
package com.nd.smartcan.live.dao;

import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.ReplayEntity;
import com.nd.smartcan.live.dao.base.BaseDao;
import com.nd.smartcan.live.dao.commom.OrgNetTransform;
import com.nd.smartcan.live.dao.commom.Retry;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 
 * @des：点播详情
 *
 */
public class ReplayDetailDao extends BaseDao<ReplayEntity> {
	
	 String replay_id;// 视频id
	 
	/**
	 * 
	   * @param replay_id
	   * @return Observable<ReplayEntity>
	 */
	public Observable<ReplayEntity> getObservable(String replay_id) {
		this.replay_id = replay_id;
		return Observable.create(new Observable.OnSubscribe<ReplayEntity>() {
			@Override
			public void call(Subscriber<? super ReplayEntity> subscriber) {
				try {
					// get() blocks, and it runs once per subscription, including each retry.
					subscriber.onNext(get());
				} catch (Exception e) {
					subscriber.onError(e);
				}
				subscriber.onCompleted();
			}
		}).retry(new Retry(3)).subscribeOn(Schedulers.io());
	}

	@Override
	protected String getResourceUri() {
		return OrgNetTransform.transformUrl(String.format(SmartLiveEnvironment.getReplayServerHost() + "/replays/%s",
				replay_id));
	}

}
