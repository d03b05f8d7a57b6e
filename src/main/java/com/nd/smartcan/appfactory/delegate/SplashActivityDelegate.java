/*
 * Static helper that a splash activity forwards its lifecycle calls to. onCreate registers a
 * listener that runs once the app factory's initial tasks are done. It checks any deep-link next
 * page, then on the UI thread calls goNextPage, which appends that page to the "launcher"
 * environment URL and either navigates or shows a dialog that finishes the activity. The static
 * isSuccessGoNext flag, set on successful navigation, is consumed by onPause to finish the splash
 * once it is covered. Key, resume and pause events also go to one shared AntiHijacking instance.
 */
package com.nd.smartcan.appfactory.delegate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.InitialTaskManager;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.core.restful.LogHandler;

/**
 * 主要是处理程序劫持消息
 */
public class SplashActivityDelegate {
    private static final String TAG = "SplashActivityDelegate";
    /**
     * One static instance serves every splash activity that forwards its events here.
     */
    private static AntiHijacking mAntiHijacking = new AntiHijacking();
    /**
     * Static, so it outlives a single activity instance; set in goNextPage and cleared in onPause.
     */
    private static boolean isSuccessGoNext = false;

    /**
     * 页面跳转
     *
     * @param context            activity
     * @param gotoNextPageMesage 不跳转提示消息
     * @param confirmMessage     不跳转提示消息框
     * @param customNextPath     用户自定义路径
     */
    private static void goNextPage(final Activity context, int gotoNextPageMesage, int confirmMessage, String customNextPath) {
        AppFactory.instance().callTask(context);

        //获取默认值
        String launcherUrl = AppFactory.instance().getEnvironment("launcher");
        //增加用户自定义路径
        launcherUrl = CustomSchemeURIUtil.addNextPage(launcherUrl, customNextPath);
        LogHandler.i(TAG, " launcherUrl value is " + launcherUrl);

        // With an empty or unroutable URL the splash cannot continue, so the dialog's only button
        // finishes the activity.
        if (TextUtils.isEmpty(launcherUrl) || !AppFactory.instance().isValidPageUrl(new PageUri(launcherUrl))) {
            isSuccessGoNext = false;
            // 不能获取下一跳的路由，无法跳转
            AlertDialog mDialog = new AlertDialog.Builder(context).setMessage(gotoNextPageMesage).setPositiveButton(confirmMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (null != dialogInterface) {
                        dialogInterface.dismiss();
                    }

                    context.finish();
                }
            })
                    .create();
            mDialog.show();
        } else {
            // Set before goPage so that the onPause caused by the next page finishes this splash.
            isSuccessGoNext = true;
            DataCollection.stopMethodTracing(context, "appFactoryPerformance", "app_life_timesplash_end_gopage_next", String.valueOf(System.currentTimeMillis()));

            // 有 下一跳的功能，goPage 才可以跳转
            // 启动页跳完，就要finish掉

            if (launcherUrl.startsWith("http") || launcherUrl.startsWith("local")) {
                AppFactory.instance().goPage(context.getApplicationContext(), launcherUrl);
            } else {
                AppFactory.instance().goPage(context, launcherUrl);
            }
        }

        String msg = " end SplashActivity  onPostExecute " + launcherUrl;
    }


    /**
     * 启动页真正的oncreate函数
     *
     * @param context
     * @param gotoNextPageMesage
     * @param confirmMessage
     */
    public static void onCreate(Activity context, int gotoNextPageMesage, int confirmMessage) {
        // Final copies let the anonymous listener and Runnable capture the non-final parameters.
        final Activity activity = context;
        final int gotoMsg = gotoNextPageMesage;
        final int cfMessage = confirmMessage;
        // 资源准备好，才能开始真正执行任务
        AppFactory.instance().setInitialTaskListener(new InitialTaskManager.IInitailTaskListener() {
            @Override
            public void done(boolean success) {
                final String customNextPath = CustomSchemeURIUtil.isValidSchemeUri(activity);
                // The dialog and navigation touch the UI, so they are posted with runOnUiThread
                // after the scheme check.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        goNextPage(activity, gotoMsg, cfMessage, customNextPath);
                    }
                });
            }
        });
    }

    public static void onKeyDown(final int keycode, final KeyEvent event) {
        mAntiHijacking.onKeyDown(keycode, event);
    }

    public static void onResume(Activity context) {
        mAntiHijacking.onResume(context);
    }

    public static void onPause(Activity context) {
        mAntiHijacking.onPause(context);
        //跳转之后，需要关闭启动页面
        if (isSuccessGoNext) {
            context.finish();
            isSuccessGoNext = false;
        }
    }

}
