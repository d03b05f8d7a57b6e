/*
 * Fetches every banner in a single GET. The whole query is fixed in the URI, and the entity passed
 * to doNet is ignored.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.BannerEntityList;
import com.nd.smartcan.live.dao.base.MarsBaseDao;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * @ingroup start 开启网络
 * <p/>
 * 获取广告条
 */
public class GetBannerDao extends MarsBaseDao<BannerEntityList, MarsNetEntity> {

    @Override
    public List<Header> constructHeadList() {
        if (TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
            return null;
        } else {
            List<Header> list = new ArrayList<>();
            list.add(new BasicHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE));
            return list;
        }
    }
    @Override
    protected String getResourceUri() {
        // The limit is formatted as 2147483647, so the one request starts at offset 0 and asks for
        // all banners in one page.
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/banners?$offset=0&$limit=%d", Integer.MAX_VALUE);
    }

    @Override
    protected BannerEntityList doNet(MarsNetEntity marsNetEntity) throws DaoException {
        // Plain GET; headers come from constructHeadList.
        return get();
    }

}
