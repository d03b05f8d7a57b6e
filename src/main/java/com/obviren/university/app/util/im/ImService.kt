/*
 * Wraps the Tencent IM SDK in one process-wide object that connects, logs in, sets the profile,
 * joins a live-stream group, tracks mute state and sends group text. initSdk must run first;
 * login2 then chains login, updateSelfProfile, joinGroup2 and the parallel queryGroupInfo and
 * queryGroupMembers through success callbacks, and the member query finally registers the group
 * listener. The listener sets selfMuted and countdown and starts or stops the Timer, whose
 * CountdownTask reads those same fields each second and posts ImRxTime events through RxUtil.
 */
package com.obviren.university.app.util.im

import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.zd.university.library.LogUtil
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.App
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.BaseModel
import java.util.Timer
import java.util.TimerTask

object ImService {
    //房间是否开启全员禁言
    var allMuted=false

    //个人禁言截至时间
    var muteUntil=0L

    //个人禁言剩余倒计时
    var countdown:Long=0

    //IM的SDKAppID
    val sdkAppId=0

    //直播间ID
    var defaultGroupId="0"

    //用于更新个人禁言倒计时
    private var timerTask:TimerTask?=null
    /**
     * timer and timerTask are set together in startCountdown and cleared together in stopTimers,
     * and startCountdown treats a null timer as meaning no countdown is running.
     */
    private var timer:Timer?=null

    /**
     * Both are nulled after cancelling because a cancelled java.util.Timer can never schedule
     * again, so the next startCountdown must build a new one; when both are already null nothing
     * happens.
     */
    fun stopTimers(){
        if (null != timerTask) {
            timerTask?.cancel()
            timerTask=null
        }

        if (null != timer) {
            timer?.cancel()
            timer=null
        }
    }

    //个人是否被禁言
    var selfMuted=false

    var groupJoined=false

    //初始化SDK
    fun initSdk(){
        LogUtil.instance.logChunked("示例App初始化到IM服务器")
        val config = V2TIMSDKConfig()
        //设置日志等级
        config.setLogLevel(0)
        // Every callback only logs, so connection loss or an expired userSig changes no state here
        // and triggers no new login.
        V2TIMManager.getInstance().initSDK(App.instance.applicationContext, sdkAppId, config, object : V2TIMSDKListener() {
            override fun onConnecting() {
                //正在连接到腾讯云服务器
                LogUtil.instance.logChunked("示例App正在连接到IM服务器")
            }

            override fun onConnectSuccess() {
                // 已经成功连接到腾讯云服务器
                LogUtil.instance.logChunked("示例App已连接到IM服务器")
            }

            override fun onConnectFailed(code: Int, error: String) {
                //连接腾讯云服务器失败
                LogUtil.instance.logChunked("示例App连接IM服务器失败")
            }

            override fun onUserSigExpired() {
                //登录票据已经过期，请重新生成 userSig 并登录
                LogUtil.instance.logChunked("示例App登录票据已过期")
            }
        })
    }

    //IM直播间登陆
    fun login2(uid:String,userSig:String){
        LogUtil.instance.logChunked("示例App：IM登录状态"+V2TIMManager.getInstance().loginStatus)
        // Both logged-in and logging-in go straight to joinGroup2, so the profile update runs only
        // after a fresh login.
        if(V2TIMManager.getInstance().loginStatus==V2TIMManager.V2TIM_STATUS_LOGINED||V2TIMManager.getInstance().loginStatus==V2TIMManager.V2TIM_STATUS_LOGINING){
            joinGroup2(defaultGroupId,"你好鸭")
        }else{
            // On failure the chain stops after logging, so no group is joined.
            V2TIMManager.getInstance().login(uid, userSig, object : V2TIMCallback {
                override fun onSuccess() {
                    //登录成功
                    LogUtil.instance.logChunked("示例App：IM登录成功")
                    // Joining continues from the profile update's success callback, not from here.
                    updateSelfProfile()
                }
                override fun onError(code: Int, desc: String?) {
                    //登录失败
                    LogUtil.instance.logChunked("示例App：IM登录状态error:"+code+"--"+desc)
                }
            })
        }
    }

    //个人资料修改
    fun updateSelfProfile(){
        val v2Info = V2TIMUserFullInfo()
        // Nickname and avatar come from local storage through getString2 under StorageKeys.name
        // and StorageKeys.headThumb.
        v2Info.setNickname(createDialogBuilder(App.instance.applicationContext).getString2(StorageKeys.name))
        v2Info.faceUrl=createDialogBuilder(App.instance.applicationContext).getString2(StorageKeys.headThumb)
        V2TIMManager.getInstance().setSelfInfo(v2Info,object : V2TIMCallback{
            override fun onSuccess() {
                LogUtil.instance.logChunked("示例App：IM修改个人资料成功")
                joinGroup2(defaultGroupId,"你好鸭")
            }
            // An error ends the chain silently, so the group is not joined when the profile update
            // fails.
            override fun onError(code: Int, desc: String?) {}
        })
    }

    //查询用户名称和头像
    fun queryUsersInfo(){
        // Only the current login user is requested, and both callbacks ignore the result.
        V2TIMManager.getInstance().getUsersInfo(listOf(V2TIMManager.getInstance().loginUser), object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
            override fun onSuccess(infoList: List<V2TIMUserFullInfo>?) { }

            override fun onError(code: Int, desc: String?) { }
        })
    }

    //群聊消息监听
    private var groupMsgListener=object:V2TIMSimpleMsgListener(){
        // Logs the message id, group, sender and text of each received group text message.
        override fun onRecvGroupTextMessage(msgId: String?, groupID: String?, sender: V2TIMGroupMemberInfo?, text: String?) {
            LogUtil.instance.logChunked("示例AppIM:接收群聊消息监听:$msgId-$groupID-$sender-$text")
        }
    }

    //注册群成员变化监听器
    fun registerGroupListener(){
        // Called from queryGroupMembers on every non-empty result, so each successful member query
        // sets the group listener again.
        V2TIMManager.getInstance().setGroupListener(object:V2TIMGroupListener(){
            override fun onMemberInfoChanged(groupID: String?, v2TIMGroupMemberChangeInfoList: MutableList<V2TIMGroupMemberChangeInfo>?) {
                LogUtil.instance.logChunked("示例App：IM群禁言监听回调"+groupID+"--"+v2TIMGroupMemberChangeInfoList?.get(0)?.muteTime)
                val uid=createDialogBuilder(App.instance.applicationContext).getString2(StorageKeys.uid)
                // Only the first change entry is checked, against the uid stored locally; changes
                // for other members are logged and otherwise ignored.
                if(v2TIMGroupMemberChangeInfoList?.get(0)?.userID==uid){
                    if(v2TIMGroupMemberChangeInfoList.get(0).muteTime!= 0L){
                        selfMuted=true
                        // muteTime becomes the countdown in one-second ticks: muteTime 60 gives
                        // selfMuted true and countdown 60, which the task brings to 0 in about 60
                        // seconds. If a timer already runs, startCountdown keeps it and that task
                        // simply continues from the new countdown.
                        countdown=v2TIMGroupMemberChangeInfoList.get(0).muteTime
                        startCountdown()
                        RxUtil.post(ImRxMemberInfoChanged(true))
                    }else{
                        // muteTime 0 means unmuted: state is reset and the timer cancelled before
                        // the UI event is posted.
                        selfMuted=false
                        countdown=0
                        stopTimers()
                        RxUtil.post(ImRxMemberInfoChanged(false))
                    }
                }

            }

            override fun onGroupAttributeChanged(groupID: String?, groupAttributeMap: MutableMap<String, String>?) {
                LogUtil.instance.logChunked("示例App：IM群属性更新回调：")
            }

            override fun onGroupInfoChanged(groupID: String?, changeInfos: MutableList<V2TIMGroupChangeInfo>?) {
                // The !! throws on a null list and get(0) throws on an empty one; otherwise every
                // key and value is logged and allMuted is left unchanged.
                LogUtil.instance.logChunked("示例App：IM群全员禁言监听回调"+groupID+"--"+changeInfos!!.get(0))
                changeInfos.forEach {
                    LogUtil.instance.logChunked("示例App：IM群全员禁言监听回调---->"+it.key+"--"+it.value)
                }
            }
        })
    }

    //查询当前群全员禁言状态
    fun queryGroupInfo(groupId:String){
        val groups=ArrayList<String>()
        groups.add(groupId)
        V2TIMManager.getGroupManager().getGroupsInfo(groups,object : V2TIMValueCallback<List<V2TIMGroupInfoResult>>{
            override fun onSuccess(arrayList:List<V2TIMGroupInfoResult>?) {
                // allMuted changes only when exactly one result comes back; an error or any other
                // size keeps the previous value.
                if(arrayList?.size==1){
                    allMuted=arrayList[0].groupInfo.isAllMuted
                    LogUtil.instance.logChunked("示例App当前群组禁言状态${arrayList[0].groupInfo.isAllMuted}")
                }
            }
            override fun onError(code: Int, desc: String?) {
                LogUtil.instance.logChunked("示例App当前群组禁言状态-----onError${code}--${desc}")
            }
        })
    }

    //查询群成员资料
    fun queryGroupMembers(groupId:String){
        val uid=createDialogBuilder(App.instance.applicationContext).getString2(StorageKeys.uid)
        // Asks for the member info of the current user only, identified by the uid in local
        // storage.
        V2TIMManager.getGroupManager().getGroupMembersInfo(groupId, listOf(uid), object : V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> {
            override fun onSuccess(arrayList:List<V2TIMGroupMemberFullInfo>?) {
                if(!arrayList.isNullOrEmpty()){
                    LogUtil.instance.logChunked("示例App获取群成员资料：${arrayList[0]}")
                    // muteUntil is stored as returned and is not turned into a countdown here; the
                    // group listener is registered only once this lookup succeeds with data.
                    muteUntil=arrayList[0].muteUntil
                    registerGroupListener()
                }
            }

            override fun onError(code: Int, desc: String?) {
                LogUtil.instance.logChunked("示例App获取群成员资料onError：-----------${code}--${desc}")
            }
        })
    }

    //加入IM群成员
    fun joinGroup2(groupId:String,message:String){
        V2TIMManager.getInstance().joinGroup(groupId,message,object : V2TIMCallback {

            override fun onSuccess() {
                //IM加入直播群成功
                LogUtil.instance.logChunked("示例App：IM加入直播群成功")
                // Both queries are sent at once, so their callbacks may finish in either order.
                queryGroupInfo(groupId)
                queryGroupMembers(groupId)
            }

            override fun onError(code: Int, desc: String?) {
                //IM加入直播群失败
                LogUtil.instance.logChunked("示例App：IM加入直播群失败："+code+"-"+desc)
            }
        })
    }

    fun startCountdown(){
        if (null == timer) {
            timer = Timer()
            val task = CountdownTask()
            timerTask = task
            // A delay of 0 and a period of 1000 make the first tick run at once, then one tick
            // each second.
            timer?.schedule(task, 0, 1000)
        } else {
            LogUtil.instance.logChunked("示例im计时器仍在执行")
        }
    }

    //交互指令结构
    data class ImUserInfo(
        var name:String?=null,
        var faceUrl:String?=null,
        var text:String?=null):BaseModel

    data class ImRxUserInfo(
        var isTb:Int=0,
        var name:String?=null,
        var faceUrl:String?=null,
        var text:String?=null):BaseModel

    /**
     * status follows CountdownTask: 1 for muted with time left, 0 for muted with the countdown at
     * zero, 2 for not muted.
     */
    data class ImRxTime(var status:Int=0):BaseModel

    class CountdownTask() : TimerTask() {

        /**
         * The first tick already takes one second off: with countdown 3, ticks post 1, 1, 1, and 0
         * from then on each second. The task never stops itself; only stopTimers from an unmute
         * event ends it.
         */
        override fun run() {
            if(selfMuted){
                if(countdown!=0L){
                    countdown-=1
                    RxUtil.post(ImRxTime(1))
                }else{
                    RxUtil.post(ImRxTime(0))
                }
            }else{
                RxUtil.post(ImRxTime(2))
            }
        }
    }

    //个人禁言状态变化事件
    data class ImRxMemberInfoChanged(var isMuted:Boolean=false):BaseModel

    //登出回调
    internal class LogoutCallback : V2TIMCallback {
        /**
         * Success only logs and errors are ignored, so callers get no logout result.
         */
        override fun onSuccess() {
            LogUtil.instance.logChunked("示例AppIM:移除监听并退出登录IM")
        }
        override fun onError(code: Int, desc: String?) { }
    }

    interface StatusListener{
        fun onStatusChanged(status:Int)
    }

    interface MemberInfoChangedListener{
        fun onMemberInfoChangedUI(isMuted:Boolean=false)
    }

    //发送消息回调
    interface SendListener{
        fun onFailure()
        fun onSuccess()
    }
    /**
     * Passes the send result to the SendListener, calling it before logging.
     */
    internal class SendMessageCallback(private val sendListener: SendListener):V2TIMValueCallback<V2TIMMessage>{
        override fun onSuccess(message: V2TIMMessage?) {
            sendListener.onSuccess()
            LogUtil.instance.logChunked("示例AppIM:发送群聊消息成功")
        }
        override fun onError(code: Int, desc: String?) {
            sendListener.onFailure()
            LogUtil.instance.logChunked("示例AppIM:发送群聊消息失败"+code+"-"+desc)
        }
    }

    //发送群聊消息
    fun sendGroupText(text:String,groupId: String,sendListener: SendListener){
        // Returns at once; success or failure arrives later through SendMessageCallback.
        V2TIMManager.getInstance().sendGroupTextMessage(text,groupId,0,SendMessageCallback(sendListener))
    }

    //登出IM
    fun logout2(){
        // Logout leaves the mute fields and any running timer as they are.
        V2TIMManager.getInstance().logout(LogoutCallback())
    }
}
