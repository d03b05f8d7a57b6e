/*
 * Fetches the current organisation's configuration from the live server and publishes it into
 * process-wide static fields, which other code reads instead of the response. getResourceUri
 * builds the address from the live host and the organisation ID, and constructHeadList adds the
 * sdp-biz-type header when one is configured. doNet performs the GET and copies each value into
 * OrgConfig and into the chat-room engine's static flags. Because the targets are static, the last
 * successful call wins for the whole process. Until the first call, the defaults declared in
 * OrgConfig apply.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.SlotTimes;
import com.nd.smartcan.live.bean.response.OrgConfigResp;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.dao.base.MarsBaseDao;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 机构配置信息
 * <p>
 * 请求结果会写入静态类 {@link OrgConfig} 供调用者读取。
 */
public class GetOrgConfigDao extends MarsBaseDao<OrgConfigResp,MarsNetEntity>{

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Header> constructHeadList() {
        // An empty or null biz type yields null rather than an empty list; only a non-empty value
        // produces the single sdp-biz-type header.
        if (TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)){
            return null;
        }
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE));
        return headers;
    }

    @Override
    protected String getResourceUri() {
        // The organisation ID is appended as is, without encoding; for example host H and
        // organisation 42 give H/api/configs/42.
        return SmartLiveEnvironment.getLiveServerHost() + "/api/configs/" + SmartLiveManager.instance.getOrgID();
    }

    @Override
    protected OrgConfigResp doNet(MarsNetEntity marsNetEntity) throws DaoException {
        // The values are copied only after get() returns, so if it throws DaoException none of the
        // static fields below change.
        OrgConfigResp result = get();
        OrgConfig.LIVE_LIMIT = result.getLive_limit();
        OrgConfig.LIVE_WATCH_LIMIT = result.getLive_watch_limit();
        OrgConfig.DEBUG_WATCH_LIMIT = result.getDebug_watch_limit();
        OrgConfig.IF_RECOMMEND = result.getIf_recommend();
        OrgConfig.SHOW_NUM = result.getShow_num();
        // Both history-message flags come from the nested chatroom object of the response, not
        // from its top level.
        OrgConfig.SYNC_REPLAY_HISTROY_MESSAGE = result.getChatroom().getSync_replay_history_message();
        OrgConfig.VIEW_HISTROY_MESSAGE = result.getChatroom().getView_history_message();
        OrgConfig.PRODUCT_TYPE = result.getProduct_type();
        // The following five values go to the chat-room engine's static fields, not to OrgConfig.
        SmartLiveChatRoomEngine.CHATROOM_STATUS = result.getChatroom_status();
        SmartLiveChatRoomEngine.IF_LIMIT_MSG = result.getIf_limit_msg();
        SmartLiveChatRoomEngine.MSG_FREQUENCY = result.getMsg_frequency();
        SmartLiveChatRoomEngine.IF_SHOW_VIP = result.getIf_show_vip();
        SmartLiveChatRoomEngine.IF_SHOW_GRADE = result.getIf_show_grade();
        List<SlotTimes> live_slot_times = result.getLive_slot_times();
        // Only orders 0, 1 and 2 are read: 0 sets the whole-day window, 1 the morning and 2 the
        // afternoon. Other orders are skipped, and a later entry with the same order overwrites an
        // earlier one. A window absent from the list keeps its previous value. Example: a single
        // entry with order 1, start 8 and end 12 sets AM_BEGIN to 8 and AM_END to 12, while ALL
        // and PM keep what they held before.
        if (live_slot_times != null) {
            for (int i = 0; i < live_slot_times.size(); i++) {
                SlotTimes times = live_slot_times.get(i);
                if (times.getOrder() == 0) {
                    OrgConfig.ALL_BEGIN = times.getStart();
                    OrgConfig.ALL_END = times.getEnd();
                }
                if (times.getOrder() == 1) {
                    OrgConfig.AM_BEGIN = times.getStart();
                    OrgConfig.AM_END = times.getEnd();
                }
                if (times.getOrder() == 2) {
                    OrgConfig.PM_BEGIN = times.getStart();
                    OrgConfig.PM_END = times.getEnd();
                }
            }
        }
        return result;
    }


    /**
     * 当前机构的配置数据
     */
    public static class OrgConfig {
        /**
         * 不限制
         */
        public static int LIVE_LIMIT = -1;
        /**
         * 不限人数观看
         */
        public static int LIVE_WATCH_LIMIT = -1;
        /**
         * 不限人数观看
         */
        public static int DEBUG_WATCH_LIMIT = -1;
        /**
         * 是否推荐
         */
        public static int IF_RECOMMEND = 0;

        /**
         * 最少显示数
         */
        public static int SHOW_NUM = 0;

        /**
         * 是否允许同步回放期间的历史消息。
         */
        public static int SYNC_REPLAY_HISTROY_MESSAGE = 0;

        /**
         * 普通观众是否能够查看历史消息。
         */
        public static int VIEW_HISTROY_MESSAGE = 1;

        /**
         * 产品类型。
         */
        public static int PRODUCT_TYPE = 1;

        /**
         * These are the defaults for the three time windows until a response supplies slot times:
         * whole day 0 to 24, morning 0 to 14 and afternoon 10 to 24. The morning and afternoon
         * defaults overlap between 10 and 14.
         */
        public static int ALL_BEGIN = 0;
        public static int ALL_END = 24;
        public static int AM_BEGIN = 0;
        public static int AM_END = 14;
        public static int PM_BEGIN = 10;
        public static int PM_END = 24;
    }
}
