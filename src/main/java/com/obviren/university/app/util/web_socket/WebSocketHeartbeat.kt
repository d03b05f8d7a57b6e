/*
 * Keeps one live-room WebSocket open, sends a heartbeat payload over it and posts each received
 * text message to RxUtil as a JMWebSocketRx. connect creates a LiveSocketClient whose onOpen sends
 * heartbeatData and starts a one-second Timer, and onError starts the same timer. The timer
 * periodically reconnects, gives up or resends the payload. onClose calls closeConnection, which
 * clears the payload, the timer and the client. These singleton fields are shared by the timer
 * thread and the socket callback threads.
 */
package com.obviren.university.app.util.web_socket

import com.zd.university.library.LogUtil
import com.zd.university.library.rx.RxUtil
import org.java_websocket.client.WebSocketClient
import org.java_websocket.drafts.Draft_6455
import org.java_websocket.handshake.ServerHandshake
import java.net.URI
import java.util.Timer
import java.util.TimerTask
import javax.net.ssl.SSLParameters

object WebSocketHeartbeat {

    private var timer : Timer? = null
    private var timerTask : TimerTask? = null
    var client: BaseSocketClient? = null
    var liveId = ""
    var heartbeatData = ""


    /**
     * Runs on the Timer thread once per second but acts only when tickCount reaches 10. Because
     * tickCount starts at 1 and the first run is immediate, the first check comes on the ninth run
     * (about 8 s), then every ten runs (10 s) after the reset to 0.
     */
    private class HeartbeatTask : TimerTask() {
        override fun run() {
            tickCount++
            if(tickCount==10){
                tickCount = 0
                if (client == null) {
                    connect(liveId, heartbeatData)
                    LogUtil.instance.logChunked("心跳包检测WebSocket连接状态：client已为空，重新初始化连接")
                } else {
                    if (client!!.isClosed) {
                        // retryCount starts at 1. The first closed check makes it 2 (logged as
                        // attempt 1) and reconnects, the second makes it 3 and reconnects, and the
                        // third makes it 4 and tears everything down.
                        retryCount++
                        LogUtil.instance.logChunked("心跳包链接异常：开启重连--第${retryCount - 1}次")
                        if ((retryCount) <= 3) {
                            reconnect()
                        } else {
                            closeConnection()
                            LogUtil.instance.logChunked("心跳包链接异常：重连3次失效，不在重新链接心跳暂停")
                        }

                    } else {
                        if (client!!.isOpen) {
                            if (heartbeatData.isNotEmpty()) {
                                LogUtil.instance.logChunked("心跳包检测WebSocket连接状态：已连接在线，发送数据${heartbeatData}")
                                sendMessage(heartbeatData)
                            } else {
                                LogUtil.instance.logChunked("心跳包检测WebSocket连接状态：已连接不在线，不发送数据")
                            }
                        } else {
                            LogUtil.instance.logChunked("心跳包检测WebSocket连接状态：已断开")
                        }
                    }
                }
            }
        }
    }


    private val heartbeatInterval: Long = 1000
    private var tickCount = 1
    var retryCount = 1


    /**
     * The null check keeps a second Timer from being created when both onOpen and onError call
     * this. The first run fires at once, then every heartbeatInterval ms.
     */
    private fun startTimer() {
        if (timer == null) {
            timer = Timer()
            timerTask = HeartbeatTask()
            timer?.schedule(timerTask, 0, heartbeatInterval)
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so both fields are nulled to let startTimer
     * build a fresh Timer and task.
     */
    private fun cancelTimers() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        if (timerTask != null) {
            timerTask?.cancel()
            timerTask = null
        }
    }

    private fun connectClient() {
        try {
            client?.connect()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reconnect() {
        try {
            client?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            client = null
        }
        try {
            LogUtil.instance.logChunked("心跳包检测WebSocket连接状态：开启重连")
            client?.connect()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Full teardown: it empties heartbeatData so later checks send nothing, stops the timer and
     * drops the client even if close throws.
     */
    fun closeConnection() {
        LogUtil.instance.logChunked("心跳包检测WebSocket连接状态：closeConnent关闭连接")
        heartbeatData = ""
        cancelTimers()
        try {
            client?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            client = null
        }
    }

    /**
     * live_id and json are stored even when a client already exists, so later heartbeats send the
     * new payload over the old connection. Only a null client causes a new socket, with liveId in
     * its query string.
     */
    fun connect(live_id: String, json: String) {
        this.liveId = live_id
        this.heartbeatData = json
        if (client == null) {
            client =
                LiveSocketClient(URI.create("ws://ws.live-service.example/live?live_id=$liveId"), json)
            connectClient()
        }else{
            LogUtil.instance.logChunked("心跳包检测WebSocket连接状态：对象已存在")
        }

    }

    fun sendMessage(msg: String) {
        try {
            client?.send(msg)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    open class BaseSocketClient(uri: URI?) : WebSocketClient(uri, Draft_6455()) {
        override fun onOpen(handshakedata: ServerHandshake?) {}
        override fun onMessage(message: String) {}
        override fun onClose(code: Int, reason: String?, remote: Boolean) {}
        override fun onError(ex: Exception?) {}
        override fun onSetSSLParameters(p: SSLParameters?) {}

    }

    class LiveSocketClient(uri: URI?, private val json: String) : BaseSocketClient(uri) {

        /**
         * An empty json marks a receive-only connection, so there is no initial send and no
         * heartbeat timer.
         */
        override fun onOpen(handshakedata: ServerHandshake?) {
            if (json.isNotEmpty()) {
                LogUtil.instance.logChunked("心跳包检测WebSocket连接状态：已打开并发送消息")
                WebSocketHeartbeat.sendMessage(heartbeatData)
                WebSocketHeartbeat.startTimer()
            }else{
                LogUtil.instance.logChunked("心跳包检测WebSocket连接状态：已打开只接收消息")
            }
        }

        override fun onMessage(message: String) {
            RxUtil.post(JMWebSocketRx(message))
        }

        override fun onClose(code: Int, reason: String?, remote: Boolean) {
            LogUtil.instance.logChunked("心跳包检测WebSocket连接状态：onClose--$reason")
            closeConnection()
        }

        override fun onError(ex: Exception?) {
            LogUtil.instance.logChunked("心跳包检测WebSocket连接状态：onError---$ex")
            startTimer()
        }
    }
}
