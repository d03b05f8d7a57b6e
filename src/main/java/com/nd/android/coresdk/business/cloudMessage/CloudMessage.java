package com.nd.android.coresdk.business.cloudMessage;

import androidx.annotation.Keep;

import com.nd.android.coresdk.business.Business;
import com.nd.android.coresdk.message.interfaces.ChatMessage;
import com.nd.sdp.android.proxylayer.ProxyException;

import java.util.List;

import rx.Observable;

/**
 * History is fetched asynchronously through Observables. Search calls block and return the list
 * directly, or throw ProxyException.
 */
@Keep
public interface CloudMessage extends Business {

    /**
     * 查询历史消息结果
     */
    class QueryHistoryResult {
        /**
         * 返回的消息
         */
        public List<ChatMessage> messages;

        /**
         * 返回消息最大的msgId
         */
        public long maxMsgId;

        /**
         * 返回消息最早的时间
         */
        public long minTime;

        /**
         * 返回消息最小的msgId
         */
        public long minMsgId;

        /**
         * 查询到的conversationId
         */
        public String conversationId;

        /**
         * 查询的entityGroupValue
         */
        public long entityGroupValue;

        /**
         * Leaves out messages and entityGroupValue, so logging a result never prints message
         * contents.
         */
        @Override
        public String toString() {
            return "QueryHistoryResult{" +
                    "maxMsgId=" + maxMsgId +
                    ", minMsgId=" + minMsgId +
                    ", conversationId='" + conversationId + '\'' +
                    '}';
        }
    }

    /**
     * <strong>获取会话的消息记录</strong>
     * <p>
     * 作用 ：获取会话的消息记录
     * </p>
     *
     * @param msgId：开始查询的消息id
     * @param count：需要查询的历史消息的数目
     * @return Observable<QueryHistoryResult>
     * @RxJava 使用rx模式异步将结果返回: Observable<QueryHistoryResult>
     */
    Observable<QueryHistoryResult> getHistoryMessages(long msgId, int count);

    /**
     * <strong>搜索历史消息(当前会话)</strong>
     * <p>根据关键词搜索相关的消息</p>
     *
     * @param keyword：消息关键字,查询必须带上此参数
     * @param startTime：查询起始时间,查询必须带上此参数
     * @param endTime：查询结束时间,查询必须带上此参数
     * @param msgId：开始查询的消息id
     * @param count：需要查询的历史消息的数目
     * @return List<ChatMessage>：返回高级消息接口列表
     */
    List<ChatMessage> searchHistoryMessage(String keyword, long msgId, int count, String startTime, String endTime) throws ProxyException;

    /**
     * <strong>搜索历史消息(agent)</strong>
     * <p>根据关键词搜索相关的消息</p>
     *
     * @param serviceAccount agent id
     * @param keyword        消息关键字,查询必须带上此参数
     * @param msgId          开始查询的消息id
     * @param count          需要查询的历史消息的数目
     * @param startTime      查询起始时间,查询必须带上此参数
     * @param endTime        查询结束时间,查询必须带上此参数
     */
    List<ChatMessage> searchAgentHistoryMessage(String serviceAccount, String keyword, long msgId, int count, String startTime, String endTime) throws ProxyException;

    /**
     * <strong>获取agent会话历史消息</strong>
     *
     * @param serviceAccount agent id
     * @param msgId          查询消息的msgId
     * @param count          查询的条数
     * @param sortDir        查询方向
     * @return 查询结果 {@link QueryHistoryResult}
     */
    Observable<QueryHistoryResult> getAgentHistoryMessages(String serviceAccount, long msgId, int count, int sortDir);
}
