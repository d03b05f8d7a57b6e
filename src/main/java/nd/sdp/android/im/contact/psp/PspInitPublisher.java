/*
 * Broadcasts each successfully loaded official-account list from MyOfficialAccounts through one
 * shared PublishSubject; a PublishSubject replays nothing, so late subscribers miss earlier lists.
 */
package nd.sdp.android.im.contact.psp;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 当公众号初始化 时发送消息
 */

public enum PspInitPublisher {
    INTSANCE;

    PublishSubject<List<OfficialAccountDetail>> mPublishSubject;

    PspInitPublisher(){
        mPublishSubject = PublishSubject.create();
    }

    public Observable<List<OfficialAccountDetail>> getInitPublisher() {
        return mPublishSubject.asObservable();
    }

    public void notifyInitComplete(List<OfficialAccountDetail> lst) {
        mPublishSubject.onNext(lst);
    }

}
