// Stand-in for the Lebo cast SDK (LelinkSourceSDK, vendor, not served). A plain cast service with
// no receiver discovery: binding succeeds, a search ends in BROWSE_TIMEOUT with no receiver, a
// connection attempt fails, and media can't be started without a connected receiver.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.bean.CastBean;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LelinkSourceSDK {
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<LelinkServiceInfo> connected = new ArrayList<>();
    private IBindSdkListener bindListener;
    private IBrowseListener browseListener;
    private IConnectListener connectListener;
    private INewPlayerListener playerListener;
    private Context context;

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public LelinkSourceSDK setBindSdkListener(IBindSdkListener listener) {
        bindListener = listener;
        return this;
    }

    /**
     * This stub ignores appId and appSecret and keeps only the context, so bindSdk reports success
     * for any values once this has run. The SDK itself uses them to authorize the app.
     */
    public LelinkSourceSDK setSdkInitInfo(Context context, String appId, String appSecret) {
        this.context = context.getApplicationContext();
        return this;
    }

    public void bindSdk() {
        final IBindSdkListener listener = bindListener;
        if (listener != null) {
            main.post(() -> listener.onBindCallback(context != null));
        }
    }

    public void unBindSdk() {
        connected.clear();
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void startBrowse() {
        final IBrowseListener listener = browseListener;
        if (listener != null) {
            main.post(() -> listener.onBrowse(IBrowseListener.BROWSE_TIMEOUT, new ArrayList<>()));
        }
    }

    public void stopBrowse() {
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void connect(final LelinkServiceInfo info) {
        final IConnectListener listener = connectListener;
        if (listener != null) {
            main.post(() -> listener.onDisconnect(info, IConnectListener.CONNECT_ERROR_FAILED, 0));
        }
    }

    public void disconnect(LelinkServiceInfo info) {
        connected.remove(info);
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        return Collections.unmodifiableList(new ArrayList<>(connected));
    }

    public void setNewPlayListener(INewPlayerListener listener) {
        playerListener = listener;
    }

    public void startPlayMedia(LelinkPlayerInfo info) {
        final INewPlayerListener listener = playerListener;
        // Nothing ever adds to connected here, so a set listener gets onError (what -1) for any
        // non-null info. The SDK plays on a connected receiver.
        if (listener != null && info != null && !connected.contains(info.getLelinkServiceInfo())) {
            final CastBean bean = new CastBean(info.getUrl());
            main.post(() -> listener.onError(bean, -1, 0));
        }
    }

    /** Playback controls act on a connected receiver; there is none. */
    public void pause() {
    }

    public void seekTo(int position) {
    }

    public void stopPlay() {
    }

    public void addVolume() {
    }

    public void subVolume() {
    }
}
