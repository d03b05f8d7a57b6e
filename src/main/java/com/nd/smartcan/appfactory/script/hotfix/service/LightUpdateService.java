/*
 * Runs the light-app hotfix pipeline as an IntentService whose intents only hand work to the
 * AppFactory executor. An init intent first renames the entries in the updating-component list and
 * then verifies the component list. Each step is started on the LightAppFactory task executor and
 * awaited before the next one begins, and when both are done the shared static status becomes
 * FINISH. An update intent, once that status is FINISH, fetches the version list from the server,
 * downloads it, repeats the rename and verify steps and finally passes all components to
 * LightUpdateManager. Both paths run under the service's init lock, so an update never overlaps
 * the init steps, and an update request that arrives before FINISH is dropped rather than queued.
 */
package com.nd.smartcan.appfactory.script.hotfix.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.LightAppUriPrepareListener;
import com.nd.smartcan.appfactory.script.hotfix.LightUpdateManager;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightVersionInfo;
import com.nd.smartcan.appfactory.script.hotfix.task.LightDownloadAsyncListTask;
import com.nd.smartcan.appfactory.script.hotfix.task.LightRenameAsyncListTask;
import com.nd.smartcan.appfactory.script.hotfix.task.LightVerifyComponentAsyncListTask;
import com.nd.smartcan.appfactory.script.security.SecurityUtils;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.utils.lightAppLog.ConfigLog;
import com.nd.smartcan.appfactory.utils.lightAppLog.LightAppLog;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc:
 *      打包历史迭代版本的更新组件的service, 包含初始化线程和更新线程的启动
 */
public class LightUpdateService extends IntentService {

    /**
     * 启动更新请求, 同时可指定uid
     */
    private static final String ACTION_START_UPDATE_REQUEST = "com.nd.smartcan.appfactory.script.action.start_update_request";

    /**
     * 启动组件的重命名线程
     */
    private static final String ACTION_START_MAIN_TASK = "com.nd.smartcan.appfactory.script.action.start_main_task";

    /**
     * Extra key for the user id. startUpdateRequest adds it only for ids above zero, so
     * onHandleIntent reads 0 when it is absent.
     */
    private static final String PARAM_UID = "param_uid";
    /**
     * Extra key under which prepareAppFile stores the page uri as a string.
     */
    private static final String PARAM_URI = "param_uri";
    /**
     * Event tag under which handleStartUpdateRequest logs its trigger message.
     */
    public static final String LOGIN_EVENT = "start_main_task";
    /**
     * Event tag under which the init path in handleStartMainTask logs its rename and verify steps.
     */
    public static final String INIT_EVENT = "start_update_request";
    /**
     * Path template filled with the package name, version code and user id, in that order, and
     * appended to the lite_app_host environment value.
     */
    private static final String UPDATE_SERVER_URL = "/v0.1/app/%s/android/%d/coms?userId=%d";

    /**
     * Static, so it is shared by every instance and replaced on each prepareAppFile call.
     */
    private static LightAppUriPrepareListener mListener;

    //用来确定重命名线程, 启动包里校验工作之后才开始执行 更新相关的事宜
    enum HotFixProcessStatus {
        /**
         * Of these states, only READY (the initial value) and FINISH are assigned here;
         * processStatus moves to FINISH once the init rename and verify steps have run.
         */
        READY,
        RENAME,
        VERIFY,
        DOWNLOAD,
        FINISH,
    }

    /**
     * Records the user id of the last update request accepted after init finished.
     */
    private long uid = -1;
    /**
     * Serialises the init task and update requests: the update's check of processStatus and the
     * whole update run both happen under this lock.
     */
    private final Object mInitLock = new Object();      //启动线程的锁

    //进程被杀死会导致状态丢失
    private static HotFixProcessStatus processStatus = HotFixProcessStatus.READY;

    /**
     * IntentService needs a name for its worker thread; here that thread only posts runnables to
     * the AppFactory executor.
     */
    public LightUpdateService() {
        super("LightUpdateService");
    }

    public static final String TAG = "LightUpdateService";

    /**
     * 组装更新请求地址
     *
     * @param userId 登录用户Id
     * @return 服务端的请求Url
     */
    private String getUpdateServerUrl(final long userId) {
        String pkgHost = AppFactory.instance().getConfigManager().getEnvironment("lite_app_host");
        try {
            String packageName = this.getPackageName();

            // Version code of the installed app, so the request is made per app build.
            int versionCode = getPackageManager().getPackageInfo(packageName, 0).versionCode;
            // For host H, package pkg.name, version code 42 and user 7, this yields H +
            // "/v0.1/app/pkg.name/android/42/coms?userId=7".
            return pkgHost + String.format(UPDATE_SERVER_URL, packageName, versionCode, userId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup fails; the caller treats null as empty and returns
        // an empty list.
        return null;
    }

    /**
     * 通过 CS 获取版本信息
     *
     * @return 版本信息对象
     * @throws JSONException
     * @throws IOException
     * @throws ResourceException
     */
    private List<LightVersionInfo> getVersionInfoFromServer() throws JSONException, IOException, ResourceException {

        List<LightVersionInfo> dataVersionInfos = new ArrayList<>();
        // Uses the uid held by AppFactory at call time, not the uid carried by the update intent.
        String updateServerUrl = getUpdateServerUrl(AppFactory.instance().getUid());

        Logger.i(TAG, "updateServerUrl : " + updateServerUrl);
        // A null or empty URL yields an empty list, which the caller reports as failed update
        // data.
        if (TextUtils.isEmpty(updateServerUrl)) {
            return dataVersionInfos;
        }
        LightAppLog.i("更新的请求地址为：" + updateServerUrl);
        Map<String, Object> options = new HashMap<>();
        options.put("_maf_no_authorization", true);
        ClientResource cr = new ClientResource(updateServerUrl);
        cr.setOptions(options);
        // Blocking GET on the calling executor thread; network or server failures surface to
        // updateLightComponentFromServer as IOException or ResourceException.
        String result = cr.get();

        JSONObject jobj = new JSONObject(result);
        // The response must carry a cs_url string. Its value goes through SecurityUtils.loadJson,
        // and the result is parsed as a JSON array of component records.
        String cs_content = jobj.getString("cs_url"); // 需要先解密获得文件内容
        cs_content = SecurityUtils.loadJson(cs_content);
        JSONArray data = new JSONArray(cs_content);
        int m = data.length();
        // Walks the array from the end, so the returned list is reversed: with 3 entries, j runs
        // 3, 2, 1 and reads indices 2, 1, 0.
        for (int j = m; j > 0; j--) {
            LightVersionInfo vInfo = new LightVersionInfo();
            JSONObject cJobj = data.getJSONObject(j - 1);
            String namespace = cJobj.getString("namespace");
            String bizName = cJobj.getString("bizName");
            // Every key is read with getString or getLong, so a record missing any of them throws
            // JSONException and the caller discards the whole list.
            vInfo.setComponentId(ProtocolUtils.getComId(namespace, bizName));
            vInfo.setVersionType(cJobj.getString("version"));
            vInfo.setType(cJobj.getString("componentType"));
            vInfo.setHost(cJobj.getString("host"));
            vInfo.setUpdateTime(cJobj.getLong("updateTime"));
            vInfo.setMd5FileRSA(cJobj.getString("md5FileRSA"));
            vInfo.setDownUrl(cJobj.getString("zip"));
            dataVersionInfos.add(vInfo);
        }
        return dataVersionInfos;
    }

    /**
     * 打包历史迭代版本的更新组件的service, 启动分发处理函数
     *
     * @param intent intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on every intent before dispatch; an intent with any other action does nothing
        // further.
        ConfigLog.instance();
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_START_MAIN_TASK.equals(action)) {
                handleStartMainTask();
            } else if (ACTION_START_UPDATE_REQUEST.equals(action)) {
                // A missing extra gives uid 0.
                handleStartUpdateRequest(intent.getLongExtra(PARAM_UID, 0L));
            }
        }
    }

    /**
     * 首次进行创建包里组件映射关系
     */
    private void handleStartMainTask() {

        // The work runs on the AppFactory executor, so onHandleIntent returns at once and the
        // IntentService may stop itself while this is still running.
        AppFactory.instance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                // Held for the whole rename-then-verify sequence, so an update request posted
                // meanwhile blocks until it ends and then sees FINISH.
                synchronized (mInitLock) {
                    Logger.i(TAG, "启动重命名任务");
                    LightAppLog.i(LightUpdateService.INIT_EVENT, "启动重命名任务");

                    LightAppFactory appFactory = LightAppFactory.getInstance();

                    // Rename must complete before verify starts; the wait below blocks this thread
                    // on the task's monitor unless isAllFinish already reports completion.
                    LightRenameAsyncListTask task = new LightRenameAsyncListTask(LightUpdateService.this, appFactory.getLightUpdatingComponentList().getRaw());
                    task.executeOnExecutor(appFactory.getLightTaskExecutor());
                    try {
                        // Checking isAllFinish inside the task's monitor avoids waiting when the
                        // task finished before this thread got here. An interrupt is only printed,
                        // and the sequence goes on to the next step.
                        synchronized (task) {
                            if (!task.isAllFinish()) {
                                task.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Logger.i(TAG, "重命名任务结束");
                    LightAppLog.i(LightUpdateService.INIT_EVENT, "重命名任务结束");

                    Logger.i(TAG, "启动校验任务");
                    LightAppLog.i(LightUpdateService.INIT_EVENT, "启动校验任务");

                    // Verification starts on the same task executor only after the rename wait
                    // returns.
                    LightVerifyComponentAsyncListTask verifyTask = new LightVerifyComponentAsyncListTask(LightUpdateService.this, appFactory.getLightComponentList().getRaw());
                    verifyTask.executeOnExecutor(appFactory.getLightTaskExecutor());

                    try {
                        synchronized (verifyTask) {
                            if (!verifyTask.isAllFinish()) {
                                verifyTask.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Logger.i(TAG, "校验任务完成");
                    LightAppLog.i(LightUpdateService.INIT_EVENT, "校验任务完成");

                    // Set even if either wait was interrupted, so update requests are accepted
                    // from here on. The static field is lost if the process dies, which brings it
                    // back to READY.
                    processStatus = HotFixProcessStatus.FINISH;
                }
            }
        });
    }

    /**
     * 更新线程请求入口, 初始化线程结束后才会更新.
     *
     * @param uid 登录用户的Id
     */
    private void handleStartUpdateRequest(final long uid) {
        AppFactory.instance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                synchronized (mInitLock) {
                    // A request made before init completes is skipped, not retried; a later
                    // startUpdateRequest is needed.
                    if (processStatus == HotFixProcessStatus.FINISH) {
                        LightUpdateService.this.uid = uid;
                        Logger.i(TAG, "更新线程触发下载更新任务");
                        LightAppLog.i(LightUpdateService.LOGIN_EVENT, "更新线程触发下载更新任务");
                        updateLightComponentFromServer();
                    } else {
                        Logger.i(TAG, "初始化线程尚未结束, 跳过本次更新线程的检查更新请求.");
                    }
                }
            }
        });
    }

    /**
     * 开启更新监听, 暂无回调机制
     *
     * @param context  context
     * @param uri      导航uri
     * @param listener 导航兼容层的回调
     */
    public static void prepareAppFile(Context context, PageUri uri, LightAppUriPrepareListener listener) {
        Intent intent = new Intent(context, LightUpdateService.class);
        intent.putExtra(PARAM_URI, uri.toString());
        mListener = listener;
        context.startService(intent);
    }

    //创建映射关系
    public static void starMainTask(Context context) {
        Intent intent = new Intent(context, LightUpdateService.class);
        // This action routes to handleStartMainTask in onHandleIntent.
        intent.setAction(ACTION_START_MAIN_TASK);
        context.startService(intent);
    }

    //更新请求触发, 需要携带登录后标识更新源的id
    public static void startUpdateRequest(Context context, long uid) {
        Intent intent = new Intent(context, LightUpdateService.class);
        // Ids of zero or below are left out, and onHandleIntent then reads 0.
        if (uid > 0) {
            intent.putExtra(PARAM_UID, uid);
        }
        intent.setAction(ACTION_START_UPDATE_REQUEST);
        try {
            // A SecurityException from startService is logged, and the request is dropped.
            context.startService(intent);
        } catch (SecurityException e) {
            ExceptionUtils.LogException(e);
        }
    }

    /**
     * 更新请求, 迭代的核心
     */
    private synchronized void updateLightComponentFromServer() {

        Logger.i(TAG, "获取更新数据");
        LightAppLog.i("获取更新数据");
        // Stays null if any of the three caught exceptions occurs; any other runtime exception
        // propagates out of the runnable.
        List<LightVersionInfo> versionInfos = null;
        try {
            versionInfos = getVersionInfoFromServer();
        } catch (JSONException e) {
            Logger.w(getClass(), "更新文件解析错误");
            LightAppLog.e("更新文件解析错误");
            e.printStackTrace();
        } catch (IOException e) {
            Logger.w(getClass(), "更新文件读取不到");
            LightAppLog.e("更新文件读取不到");
            e.printStackTrace();
        } catch (ResourceException e) {
            Logger.w(getClass(), "服务端资源错误");
            LightAppLog.e("服务端资源错误");
            e.printStackTrace();
        }

        // Null and an empty list both count as failure: the log is committed, and no download,
        // rename or verify runs.
        if (versionInfos == null || versionInfos.size() == 0) {
            Logger.w(TAG, "获取更新数据失败,退出");
            LightAppLog.e("获取更新数据失败, 退出");
            LightAppLog.commit();
            return;
        }

        Logger.i(TAG, "启动下载任务");
        LightAppLog.i("启动下载任务");
        // Downloads every fetched version entry; the later steps start only after this wait
        // returns, even if it was interrupted.
        LightDownloadAsyncListTask task = new LightDownloadAsyncListTask(LightUpdateService.this, versionInfos);
        task.executeOnExecutor(LightAppFactory.getInstance().getLightTaskExecutor());
        try {
            synchronized (task) {
                if (!task.isAllFinish()) {
                    task.wait();
                }
            }
        } catch (InterruptedException e) {
            Logger.e(getClass(), "下载出错:" + e.getMessage());
            LightAppLog.e("下载出错:" + e.getMessage());
            e.printStackTrace();
        }

        Logger.i(TAG, "下载任务完成");
        LightAppLog.i("下载任务完成");

        Logger.i(TAG, "启动重命名任务");
        LightAppLog.i("启动重命名任务");
        LightAppFactory appFactory = LightAppFactory.getInstance();

        // Same rename step as in init, now applied to the updating list as it stands after the
        // download.
        LightRenameAsyncListTask rename_task = new LightRenameAsyncListTask(LightUpdateService.this, appFactory.getLightUpdatingComponentList().getRaw());
        rename_task.executeOnExecutor(appFactory.getLightTaskExecutor());

        try {
            synchronized (rename_task) {
                if (!rename_task.isAllFinish()) {
                    rename_task.wait();
                }
            }
        } catch (InterruptedException e) {
            Logger.e(getClass(), "重命名出错:" + e.getMessage());
            LightAppLog.e(TAG, "重命名出错:" + e.getMessage());
            e.printStackTrace();
        }

        Logger.i(TAG, "重命名任务结束");
        LightAppLog.i("重命名任务结束");

        Logger.i(TAG, "启动校验任务");
        LightAppLog.i("启动校验任务");

        // Verify then runs over the component list after renaming.
        LightVerifyComponentAsyncListTask verifyTask = new LightVerifyComponentAsyncListTask(LightUpdateService.this, appFactory.getLightComponentList().getRaw());
        verifyTask.executeOnExecutor(appFactory.getLightTaskExecutor());
        try {
            synchronized (verifyTask) {
                if (!verifyTask.isAllFinish()) {
                    verifyTask.wait();
                }
            }
        } catch (InterruptedException e) {
            Logger.e(getClass(), "校验任务出错:" + e.getMessage());
            LightAppLog.e("校验任务出错:" + e.getMessage());
            e.printStackTrace();
        }

        Logger.i(TAG, "校验任务完成");
        LightAppLog.i("校验任务完成");

        //更新结束, 无论成功或失败, 都初始化insert
        List<LightComponent> componentList = LightAppFactory.getInstance().getLightComponentList().getAllComponents();
        // Reached whether the steps succeeded or were interrupted, and passes every component
        // currently in the component list.
        LightUpdateManager.getInstance().updateWithUnusedComponent(componentList);

    }
}
