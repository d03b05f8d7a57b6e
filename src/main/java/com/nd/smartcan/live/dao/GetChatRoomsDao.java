/*
 * Fetches the details of one chat room by its group id. The request goes to the chat room host
 * instead of the live host, using the chat room base DAO and the shared optional business-type
 * header.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.ChatRoomEntity;
import com.nd.smartcan.live.dao.base.ChatRoomBaseDao;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * @ingroup start 开启网络
 * <p/>
 * 获取直播间信息
 */
public class GetChatRoomsDao extends ChatRoomBaseDao<ChatRoomEntity, MarsNetEntity> {

    /**
     * Room id placed in the URI; the no-argument constructor leaves it null, which yields a path
     * ending in "null".
     */
    private String gid;
    public GetChatRoomsDao() {
    }
    public GetChatRoomsDao(String gid) {
        this.gid = gid;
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
    protected MarsNetEntity doNet(Object marsNetEntity) throws DaoException {
        // GET with no body; the argument passed in is ignored.
        return get();
    }

    @Override
    protected String getResourceUri() {
        // Uses getChatroomUrlHost, not the live server host, e.g. gid "g1" gives that host
        // followed by "/api/chatrooms/g1".
        return String.format(SmartLiveEnvironment.getChatroomUrlHost() + "/api/chatrooms/%s", gid);
    }

}
