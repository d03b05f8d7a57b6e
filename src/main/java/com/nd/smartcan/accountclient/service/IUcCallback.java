/*
 * Binder interface with two notifications, onSuccess and onError, that one process calls on
 * another. Stub is the receiving side and sends incoming transaction codes to the two abstract
 * methods. asInterface returns the local object when caller and callee share a process; otherwise
 * it returns a Proxy that writes each call into a Parcel with the interface token and sends it
 * with transact.
 */
package com.nd.smartcan.accountclient.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 帐号服务（主进程）完成一次请求后回调其他进程。
 */
public interface IUcCallback extends IInterface {
    void onSuccess() throws RemoteException;

    void onError() throws RemoteException;

    abstract class Stub extends Binder implements IUcCallback {
        private static final String DESCRIPTOR = "com.nd.smartcan.accountclient.service.IUcCallback";
        /**
         * Both sides must use the same transaction codes: onSuccess is the first call code and
         * onError the next one.
         */
        private static final int TRANSACTION_ON_SUCCESS = FIRST_CALL_TRANSACTION;
        private static final int TRANSACTION_ON_ERROR = FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface can find it
            // within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IUcCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A null binder gives null; a binder from the same process is used directly, without
            // parceling.
            return local instanceof IUcCallback ? (IUcCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_ON_SUCCESS || code == TRANSACTION_ON_ERROR) {
                // Rejects a parcel whose interface token is not DESCRIPTOR before any callback
                // runs.
                data.enforceInterface(DESCRIPTOR);
                if (code == TRANSACTION_ON_SUCCESS) {
                    onSuccess();
                } else {
                    onError();
                }
                // Writes the no-exception header that Proxy.call reads back with readException.
                reply.writeNoException();
                return true;
            }
            // Any other code goes to Binder, which handles the platform's own transactions.
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IUcCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                call(TRANSACTION_ON_SUCCESS);
            }

            @Override
            public void onError() throws RemoteException {
                call(TRANSACTION_ON_ERROR);
            }

            /**
             * Sends a call with no arguments and waits for the reply, because flag 0 makes the
             * transact synchronous.
             */
            private void call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    // Rethrows any exception the remote side recorded in the reply.
                    reply.readException();
                } finally {
                    // The Parcels come from a pool, so both are recycled even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
