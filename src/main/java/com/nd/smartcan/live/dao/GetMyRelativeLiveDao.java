/*
 * Fetches a page of the current user's broadcasts, either archived or current, with a GET whose
 * query is built from mutable fields. Instances come only from the two factory methods, which fix
 * the archive flag; offset and limit start at 0 and are set through setters. getResourceUri reads
 * all three fields when the request is built, so the setters must run before the request, and the
 * URL is passed through OrgNetTransform.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.response.GetMyLiveResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;
import com.nd.smartcan.live.dao.commom.OrgNetTransform;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * @ingroup start 开启网络
 * <p>
 * 获取我的视频列表实体
 */
public class GetMyRelativeLiveDao  extends MarsBaseDao<GetMyLiveResp, MarsNetEntity>{

    /**
     * Both start at 0 until setOffset and setLimit are called; negative values are not rejected.
     */
    private int offset;
    private int limit;
    //true为存档,false为非存档
    private boolean archive;

    /**
     * Private so that callers must choose archived or current through a factory method.
     */
    private GetMyRelativeLiveDao() {}

    /**
     * 构造取回存档直播对象方法
     *
     * @return
     */
    public static GetMyRelativeLiveDao newMyArchiveLiveDao() {
        GetMyRelativeLiveDao getMyRelativeLiveDao = new GetMyRelativeLiveDao();
        // Archive true adds "archive=true" to the query.
        getMyRelativeLiveDao.setArchive(true);
        return getMyRelativeLiveDao;
    }

    /**
     * 构造取回当前直播对象方法
     *
     * @return
     */
    public static GetMyRelativeLiveDao newMyPresentLiveDao() {
        GetMyRelativeLiveDao getMyRelativeLiveDao = new GetMyRelativeLiveDao();
        // Archive false adds "archive=false" to the query.
        getMyRelativeLiveDao.setArchive(false);
        return getMyRelativeLiveDao;
    }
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
        // Offset 10, limit 20 and archive true give
        // "/api/broadcasts/my?$offset=10&$limit=20&archive=true" on the live host, then
        // transformUrl processes it.
        return OrgNetTransform.transformUrl(String.format(SmartLiveEnvironment.getLiveServerHost() +"/api/broadcasts/my?$offset=%d&$limit=%d&archive=%b",offset,limit,archive));
    }

    @Override
    protected GetMyLiveResp doNet(MarsNetEntity marsNetEntity) throws DaoException {
        // GET with every parameter in the URL; the entity argument is ignored.
        return get();
    }

    /**
     * 设置偏移量
     *
     * @param offset
     */
    public void setOffset(int offset) {
        // Takes effect on the next request because the URI is rebuilt from this field each time.
        this.offset = offset;
    }

    /**
     * 设置取回数量
     *
     * @param limit
     */
    public void setLimit(int limit) {
        // Read together with offset when the URI is built; it is not bounded here.
        this.limit = limit;
    }

    /**
     * 設置為存檔類型
     *
     * @param archive
     */
    public void setArchive(boolean archive) {
        // Public, so a factory-made instance can still be switched between archived and current
        // before a request.
        this.archive = archive;
    }
}
