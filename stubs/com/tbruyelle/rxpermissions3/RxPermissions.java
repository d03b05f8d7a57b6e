// Stand-in for com.github.tbruyelle:rxpermissions 0.12 (not served): asks the system for
// permissions from an activity or a fragment's activity (see SystemPermissionRequest).
package com.tbruyelle.rxpermissions3;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.ReplaySubject;

public class RxPermissions {
    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /** One Permission per name, in the order asked, then completes. */
    public Observable<Permission> requestEach(String... permissions) {
        final ReplaySubject<Permission> subject = ReplaySubject.create();
        SystemPermissionRequest.request(activity != null ? activity : fragment.requireActivity(), permissions,
                (names, granted, rationale) -> {
                    for (int i = 0; i < names.length; i++) {
                        subject.onNext(new Permission(names[i], granted[i], rationale[i]));
                    }
                    subject.onComplete();
                });
        return subject;
    }

    /** One Permission for all the names: granted when every one is, with a rationale when a refused one has one. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return requestEach(permissions).toList().map(answers -> {
            StringBuilder names = new StringBuilder();
            boolean granted = true;
            boolean rationale = false;
            for (Permission p : answers) {
                names.append(names.length() > 0 ? ", " : "").append(p.name);
                granted &= p.granted;
                rationale |= !p.granted && p.shouldShowRequestPermissionRationale;
            }
            return new Permission(names.toString(), granted, rationale);
        }).toObservable();
    }
}
