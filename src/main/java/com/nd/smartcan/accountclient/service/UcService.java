/*
 * Exposes a Binder with three transaction codes: return the current user as serialized bytes,
 * refresh the token, or update the server time. The first answers at once in the reply. The other
 * two read a callback binder, queue the work on the network executor and reply straight away, so
 * the result reaches the caller only through IUcCallback. Callers must write DESCRIPTOR as the
 * interface token and use these same codes.
 */
package com.nd.smartcan.accountclient.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.UCManagerBase;
import com.nd.smartcan.accountclient.UCOCurrentUser;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * 主进程的帐号服务：其他进程经 UcServiceClient 取当前用户、刷新令牌、更新服务器时间。
 */
public class UcService extends Service {
    static final String DESCRIPTOR = "com.nd.smartcan.accountclient.service.UcService";
    /**
     * The codes are package-visible so other classes in this package can send the same numbers;
     * changing their values breaks that pairing.
     */
    static final int TRANSACTION_GET_CURRENT_USER = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_REFRESH_TOKEN = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_UPDATE_SERVER_TIME = IBinder.FIRST_CALL_TRANSACTION + 2;

    private final IBinder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_GET_CURRENT_USER) {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                // When no UCOCurrentUser is available, a null array is written, and the reader
                // receives it as null.
                reply.writeByteArray(currentUserBytes());
                return true;
            }
            if (code == TRANSACTION_REFRESH_TOKEN || code == TRANSACTION_UPDATE_SERVER_TIME) {
                data.enforceInterface(DESCRIPTOR);
                // The callback binder is read right after the token; asInterface wraps it in a
                // Proxy when the caller is in another process.
                run(code == TRANSACTION_REFRESH_TOKEN, IUcCallback.Stub.asInterface(data.readStrongBinder()));
                // Replies before the work runs, so the caller's transact returns without waiting
                // for the network.
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static byte[] currentUserBytes() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        // Only the UCOCurrentUser implementation is sent; any other CurrentUser, or none, gives
        // null.
        if (!(user instanceof UCOCurrentUser)) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream objectOut = new ObjectOutputStream(out);
            // Uses the same Java object serialization as CurrentUserDaoLocalImpl.toBytes, so
            // CurrentUserDaoLocalImpl.fromBytes can read these bytes back.
            objectOut.writeObject(user);
            objectOut.close();
            return out.toByteArray();
        } catch (IOException e) {
            Logger.w("UcService", "getCurrentUser:" + e.getMessage());
            return null;
        }
    }

    private static void run(final boolean refreshToken, final IUcCallback callback) {
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The manager is looked up when the task runs, not when it is queued, so it
                // reflects the configuration at that moment.
                UCManagerBase manager = UCManager.getInstance().getConfiguration().getUcManagerInterface();
                boolean done;
                try {
                    // A false result and an AccountException both count as failure and lead to
                    // onError.
                    done = refreshToken ? manager.refreshToken() : manager.updateServerTime();
                } catch (AccountException e) {
                    Logger.w("UcService", e.getMessage());
                    done = false;
                }
                try {
                    if (done) {
                        callback.onSuccess();
                    } else {
                        callback.onError();
                    }
                } catch (RemoteException e) {
                    // If the calling process has died or its binder fails, only a log entry is
                    // written; the work already done stays.
                    Logger.w("UcService", e.getMessage());
                }
            }
        });
    }
}
