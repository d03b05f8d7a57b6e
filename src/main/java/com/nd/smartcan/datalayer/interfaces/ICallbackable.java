/*
 * Callback of a background job that receives an input and an output Message and returns a result.
 */
package com.nd.smartcan.datalayer.interfaces;

import android.os.Message;

/**
 * 后台任务的回调：inmsg 为任务的输入，outmsg.obj 为任务参数。
 */
public interface ICallbackable {
    Object handleCallBack(Message inmsg, Message outmsg);
}
