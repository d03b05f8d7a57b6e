/*
 * Handles framework work that happens after start-up. After a login it switches the skin when the
 * user changes. From the splash screen it runs all registered start-up tasks in parallel and waits
 * until every one has finished. It also looks up a component by id through the "cmp" protocol of
 * the ProtocolManager.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.Config.DynamicSkinConfig;
import com.nd.smartcan.appfactory.businessInterface.IRunnableWithContext;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfOther;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class ApfOtherImp implements IApfOther {

    /**
     * Log tag for this class's warnings and timings.
     */
    private final String TAG="IApfOtherImp";

    @Override
    public void afterLogin(final long uid, final ILoaderListener listener){
        // The skin changes only when the uid differs from the stored one. For the same user,
        // listener.onSuccess is called directly, so a null listener throws in that branch.
        if (AppFactory.instance().getUid() != uid) {
            AppFactory.instance().setUid(uid);
            final String skinPath;
            final Context applicationContext = AppFactory.instance().getApplicationContext();
            // The custom skin path is resolved for the application context, after the new uid has
            // been stored.
            skinPath = new DynamicSkinConfig(applicationContext).getCustomSkinPath(applicationContext);
            Skin.changeSkin(applicationContext, skinPath, listener);
        } else {
            listener.onSuccess();
        }
    }

    /**
     * 跟进context 调用异步任务 以信号量下去增加卡顿时间
     * @param activity
     */
    @Override
    public void callTask(Context activity) {
        // A null context is logged and ignored.
        if(activity == null){
            Logger.w(TAG,"context is null ");
            return ;
        }
        final AppFactoryConfig apfConfig = AppFactory.instance().getApfConfig();
        final ArrayList<IRunnableWithContext> task = AppFactory.instance().getTask();
        // The call does nothing when no task list or config exists, such as before init has stored
        // a config.
        if(task == null){
            Logger.w(TAG,"AppFactory.instance().getTask() is null ");
            return ;
        }
        if(apfConfig == null){
            Logger.w(TAG,"apfConfig is null ");
            return ;
        }
        // Only an Activity whose class name contains "SplashActivity" runs the tasks. Any other
        // context returns silently.
        if ((activity instanceof Activity) &&  activity.getClass().getName().contains("SplashActivity")) {
            // ApfInitializeImp.init takes the same lock, so the tasks are not started while
            // initialization is running.
            synchronized (AppFactory.class) {
                int taskSize = task.size();
                if(taskSize > 0){
                    long beginTime = System.currentTimeMillis();
                    // The latch is sized to the number of tasks. With 3 tasks, await returns after
                    // the third countDown.
                    final CountDownLatch countDownLatch = new CountDownLatch(taskSize);
                    // Tasks receive the application context, not the activity itself.
                    final Context appContext = activity.getApplicationContext();
                    for(int i=0;i<taskSize;i++){
                        final IRunnableWithContext runTask = task.get(i);
                        // Each task runs on the config's task executor.
                        apfConfig.mTaskExecutor.execute(new Runnable() {
                            @Override
                            public void run () {
                                try{
                                    long beginTime = System.currentTimeMillis();
                                    runTask.call(appContext);
                                    Logger.i(TAG,"callTask "+runTask.getClass().getName()+" 调用耗时 " + (System.currentTimeMillis() - beginTime) );
                                }catch (Exception e){
                                    // A failing task is logged with its class name and does not
                                    // stop the other tasks.
                                    String msg =" callTask 调用异常"+runTask.getClass().getName()+"-------------------"+e.getMessage();
                                    Logger.w(TAG,msg);
                                }finally {
                                    // Counted down in finally, so a task that throws an Exception
                                    // or an Error still releases the latch.
                                    countDownLatch.countDown();
                                }
                            }
                        });
                    }
                    try{
                        // Blocks the calling thread until every task has counted down. If
                        // interrupted, it logs and stops waiting.
                        countDownLatch.await();
                    }catch (InterruptedException e){
                        String msg =" callTask countDownLatch.await() -------------------"+e.getMessage();
                        Logger.w(TAG,msg);
                    }
                    long costTime = System.currentTimeMillis() - beginTime;
                    Logger.i(TAG,"callTask  总的调用耗时 "+ costTime);
                    // The total wait time is recorded against the activity context.
                    DataCollection.stopMethodTracing(activity,
                            "appFactoryPerformance",
                            "app_life_timebusiness_all_just_one",
                            "" + costTime);
                }
            }
        }
    }

    /**
     * 返回指定名字的组件 供应用直接调该类
     *
     * @param componentId
     * @return
     */
    @Override
    public ComponentBase getComponent(String componentId) {
        // The configuration is checked before the ProtocolManager is read.
        AppFactory.instance().checkConfiguration();
        ProtocolManager manager = AppFactory.instance().getProtocolManager();
        if (manager == null) {
            Logger.w(TAG, "ProtocolManager i null");
            return null;
        }
        // An empty or null id returns null without querying the protocol.
        if (TextUtils.isEmpty(componentId)) {
            return null;
        }
        IResourceProtocol component = manager.getProtocol("cmp");
        // Only a "cmp" protocol that is a ComponentManager can resolve the id. Anything else gives
        // null.
        if ((component != null) && (component instanceof ComponentManager)) {
            ComponentManager cm = (ComponentManager) component;
            return cm.getComponent(componentId);
        }
        return null;
    }

}
