package com.nd.smartcan.live.chatroom.impl.danmaku.manager;

import android.content.Context;
import android.content.SharedPreferences;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The danmaku switch shared by the play page and the chat bottom bars: its state is kept in the
 * preferences and every change goes out to the subscribers of getDisplayStatusObservable.
 */
public final class DanmakuManager {

    private static final String PREFS = "smart_live_danmaku";
    private static final String KEY_DISPLAY = "display";

    private static volatile DanmakuManager sInstance;

    private final SharedPreferences prefs;
    private final BehaviorSubject<Boolean> displayStatus;

    private DanmakuManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        displayStatus = BehaviorSubject.create(prefs.getBoolean(KEY_DISPLAY, true));
    }

    public static DanmakuManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DanmakuManager.class) {
                if (sInstance == null) {
                    sInstance = new DanmakuManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Reads the stored state, so the first page that opens finds it ready.
     */
    public void preInit() {
        displayStatus.onNext(prefs.getBoolean(KEY_DISPLAY, true));
    }

    public boolean getDisplayStatus() {
        return prefs.getBoolean(KEY_DISPLAY, true);
    }

    public void notifyDisplayStatusChange(boolean display) {
        prefs.edit().putBoolean(KEY_DISPLAY, display).apply();
        displayStatus.onNext(display);
    }

    public Observable<Boolean> getDisplayStatusObservable() {
        return displayStatus.asObservable();
    }
}
