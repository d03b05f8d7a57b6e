/*
 * Switches the app's skin on a background thread: onPreExecute tells the listener it starts,
 * doInBackground picks the path and builds or reuses a Resources over that apk, and onPostExecute
 * hands path, resources and package name to SkinManager before telling the listener of success or
 * failure. The three fields set in doInBackground are read only in onPostExecute, which AsyncTask
 * runs after it on the main thread. Resources built for a path are cached in SkinResources, so
 * switching back to a skin already loaded skips the asset work.
 */
package com.nd.android.skin.loaderimpl;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.nd.android.skin.SkinConfig;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.loader.SkinManager;
import com.nd.android.skin.log.SkinLogger;
import com.nd.android.skin.setting.SkinResources;
import com.nd.android.skin.util.PackageUtils;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Loads a skin package (an apk file) in the background and makes it the system skin. Without a
 * path, or with the default marker, the app's own resources become the skin again.
 */
public class SkinChangeTask extends AsyncTask<String, Void, Boolean> {

    private final Context mContext;
    private final ILoaderListener mListener;
    private String mPath;
    private Resources mResources;
    private String mPackageName;

    public SkinChangeTask(Context context, ILoaderListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // No argument, or an empty one, means the default marker, so execute() with no path brings
        // back the app's own look.
        mPath = params.length > 0 && !TextUtils.isEmpty(params[0]) ? params[0] : SkinConfig.DEFAULT_SKIN_PATH;
        if (SkinConfig.DEFAULT_SKIN_PATH.equals(mPath)) {
            mResources = mContext.getResources();
            mPackageName = mContext.getPackageName();
            return true;
        }
        try {
            // A path that is missing or names a directory fails here, before any asset work.
            if (!new File(mPath).isFile()) {
                SkinLogger.e(SkinChangeTask.class, "skin package not found: " + mPath);
                return false;
            }
            Resources resources = SkinResources.INSTANCE.get(mPath);
            if (resources == null) {
                // A fresh AssetManager gets the apk added through reflection; the Resources built
                // over it keep the app's display metrics and configuration, so qualifiers resolve
                // as they do for the app.
                AssetManager assets = AssetManager.class.newInstance();
                Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
                addAssetPath.invoke(assets, mPath);
                Resources app = mContext.getResources();
                resources = new Resources(assets, app.getDisplayMetrics(), app.getConfiguration());
                SkinResources.INSTANCE.put(mPath, resources);
            }
            mResources = resources;
            mPackageName = PackageUtils.getPackageName(mContext, mPath);
            return true;
        } catch (Exception e) {
            SkinLogger.e(SkinChangeTask.class, "load skin failed: " + e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (ok) {
            SkinManager.getInstance().notifySkinUpdate(mPath, mResources, mPackageName);
            if (mListener != null) {
                mListener.onSuccess();
            }
        } else if (mListener != null) {
            mListener.onFailed();
        }
    }
}
