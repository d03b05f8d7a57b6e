/*
 * Lets code in a secondary process reach the main process's account service through a raw binder.
 * bindToService starts a binding whose callbacks store the connected IBinder in one shared
 * volatile static. getCurrentUser, refreshToken and updateServerTime each read that static once
 * and send a transaction to it. Until onServiceConnected has run, and after unbindFromService or a
 * disconnect, the static is null, so getCurrentUser returns null and the two callback methods call
 * onError straight away. Callers keep the returned ServiceToken and hand it back to
 * unbindFromService.
 */
package com.nd.smartcan.accountclient.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.nd.smartcan.accountclient.UCOCurrentUser;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * 非主进程连上主进程的帐号服务 UcService，经它取当前用户、刷新令牌、更新服务器时间。
 */
public final class UcServiceClient {
    private static final String TAG = "UcServiceClient";
    /**
     * Written by the connection callbacks and read from any thread. Each reader copies it into a
     * local once, so a disconnect in between can't null it between the check and the transact.
     */
    private static volatile IBinder sService;

    private UcServiceClient() {
    }

    /**
     * 一次绑定，unbindFromService 时交回。
     */
    public static final class ServiceToken {
        final Context context;
        final ServiceConnection connection;

        ServiceToken(Context context, ServiceConnection connection) {
            this.context = context;
            this.connection = connection;
        }
    }

    /**
     * Binds through the application context, so the binding is not tied to the caller's activity.
     * The token records that same context because unbindService must be called on the context that
     * bound. BIND_AUTO_CREATE starts the service if it isn't running. The binder is not ready when
     * this returns; it arrives later in onServiceConnected.
     */
    public static ServiceToken bindToService(Context context) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                sService = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                sService = null;
            }
        };
        Context appContext = context.getApplicationContext();
        appContext.bindService(new Intent(appContext, UcService.class), connection, Context.BIND_AUTO_CREATE);
        return new ServiceToken(appContext, connection);
    }

    public static void unbindFromService(ServiceToken token) {
        token.context.unbindService(token.connection);
        // Cleared here too, because unbinding does not deliver onServiceDisconnected.
        sService = null;
    }

    /**
     * 主进程的当前用户；未连上服务或未登录时为 null。
     */
    public static UCOCurrentUser getCurrentUser() {
        IBinder service = sService;
        if (service == null) {
            return null;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(UcService.DESCRIPTOR);
            service.transact(UcService.TRANSACTION_GET_CURRENT_USER, data, reply, 0);
            // readException rethrows an exception the service wrote into the reply, so it has to
            // run before the payload is read.
            reply.readException();
            // The user arrives as Java-serialized bytes; a null array means the service sent no
            // user, and that gives null.
            byte[] bytes = reply.createByteArray();
            if (bytes == null) {
                return null;
            }
            // Deserializes the bytes into a UCOCurrentUser; stream or class-loading failures fall
            // to the catch below and also give null.
            return (UCOCurrentUser) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
        } catch (RemoteException | IOException | ClassNotFoundException e) {
            Logger.w(TAG, "getCurrentUser:" + e.getMessage());
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public static void refreshToken(IUcCallback callback) {
        call(UcService.TRANSACTION_REFRESH_TOKEN, callback);
    }

    public static void updateServerTime(IUcCallback callback) {
        call(UcService.TRANSACTION_UPDATE_SERVER_TIME, callback);
    }

    /**
     * Shared path for the callback-style requests. The callback's binder is written into the
     * request so the other side can reach it. This method calls onError itself only when no
     * service is connected or the transaction throws.
     */
    private static void call(int code, IUcCallback callback) {
        IBinder service = sService;
        try {
            if (service == null) {
                callback.onError();
                return;
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(UcService.DESCRIPTOR);
                data.writeStrongBinder(callback.asBinder());
                service.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (RemoteException e) {
            Logger.w(TAG, e.getMessage());
            try {
                // onError is itself a remote call and can throw; that second failure is only
                // logged.
                callback.onError();
            } catch (RemoteException ignored) {
                Logger.w(TAG, "onError:" + ignored.getMessage());
            }
        }
    }
}
