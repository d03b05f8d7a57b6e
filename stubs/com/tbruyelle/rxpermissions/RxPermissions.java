// Stand-in for com.tbruyelle.rxpermissions:rxpermissions 0.9.x (RxJava 1, not served): asks the
// system for permissions from the context's activity (see SystemPermissionRequest).
package com.tbruyelle.rxpermissions;

import android.content.Context;

import com.tbruyelle.rxpermissions3.SystemPermissionRequest;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class RxPermissions {
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    /** Emits once: true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        final AsyncSubject<Boolean> subject = AsyncSubject.create();
        SystemPermissionRequest.request(context, permissions, (names, granted, rationale) -> {
            boolean all = true;
            for (boolean g : granted) {
                all &= g;
            }
            subject.onNext(all);
            subject.onCompleted();
        });
        return subject;
    }
}
