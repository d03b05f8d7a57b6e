package com.nd.smartcan.datalayer.tools;

import android.os.Handler;
import android.os.Message;

import com.nd.smartcan.datalayer.interfaces.IActionInterface;
import com.nd.smartcan.datalayer.interfaces.ICallbackable;

import java.util.Map;

/**
 * A worker job that hands its parameters to a callback (outmsg.obj holds them); on the handler's
 * thread when a handler is given, else on the worker's own thread.
 */
public class ActionCallBack implements IActionInterface {
    private final ICallbackable mCallback;
    private final Handler mHandler;

    public ActionCallBack(ICallbackable callback, Handler handler) {
        mCallback = callback;
        mHandler = handler;
    }

    @Override
    public Object doAction() {
        return doAction(null);
    }

    @Override
    public Object doAction(Map<String, Object> param) {
        final Message inmsg = Message.obtain();
        inmsg.obj = param;
        final Message outmsg = Message.obtain();
        outmsg.obj = param;
        if (mHandler == null) {
            return mCallback.handleCallBack(inmsg, outmsg);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.handleCallBack(inmsg, outmsg);
            }
        });
        return null;
    }
}
