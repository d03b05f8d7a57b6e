/*
 * Fans activity lifecycle events out to the two observer lists held by the AppFactory singleton.
 * Each lifecycle method first skips all work when both lists are null or empty. Otherwise it reads
 * both list references on the calling thread and posts one runnable to the AppFactory UI handler,
 * so observers run later on that handler's thread rather than inside the caller. The runnable
 * holds the AppFactory class monitor while it notifies every common observer and then, only when
 * the context implements IContainInterface, every container observer. Null entries are logged and
 * skipped, and an exception from one observer is logged so the remaining observers are still
 * called.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;

/*
 *IActivityLifeCycle  <br>
 */
public class ActivityLifeCycleImp implements IActivityLifeCycle{

    /**
     * Log tag for every message below; each observer's own getName() value is appended to it to
     * show which observer was notified or failed.
     */
    private final String TAG = "IActivityLifeCycleImp";

    /**
     * Returns true only when neither list has an element, treating a null list like an empty one.
     * For example, an empty common list and a null container list give true. A single container
     * observer with no common observers gives false, because this check does not yet know whether
     * the context is a container.
     */
    private boolean notObserver() {
        ArrayList<IActivityLifeCycle> commonActivityObserverList = AppFactory.instance().getCommonActivityObserverList();
        ArrayList<IActivityLifeCycle> containerActivityObserverList = AppFactory.instance().getContainerActivityObserverList();
        boolean ig = false;
        if((commonActivityObserverList == null || commonActivityObserverList.isEmpty()) && (containerActivityObserverList == null || containerActivityObserverList.isEmpty())){
            ig = true;
        }
        return ig;
    }

    @Override
    public void onCreated(final Context context){
        // Early exit on the calling thread: with no observers, nothing is posted to the UI handler
        // at all.
        if(notObserver()){
            return;
        }
        // The references are read here, before posting, and the runnable later iterates whatever
        // lists these calls returned.
        final ArrayList<IActivityLifeCycle> commonActivityObserverList = AppFactory.instance().getCommonActivityObserverList();
        final ArrayList<IActivityLifeCycle> containerActivityObserverList = AppFactory.instance().getContainerActivityObserverList();
        // Handler.post queues the runnable and returns at once, so onCreated returns before any
        // observer has run, even when called on the UI thread. Posts to the same handler run in
        // order, so observers see events in the order they were posted. context is final because
        // the anonymous runnable captures it.
        AppFactory.instance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                // The class monitor orders these notification passes against any other code that
                // locks AppFactory.class; it has no effect on code that uses a different lock or
                // none.
                synchronized (AppFactory.class){
                    // Common observers are notified for every context, and before any container
                    // observer. For example, with two common observers and one container observer,
                    // a plain activity context yields two onCreated calls and an IContainInterface
                    // context yields three.
                    if(commonActivityObserverList!=null && !commonActivityObserverList.isEmpty()){
                        for (IActivityLifeCycle observer : commonActivityObserverList) {
                            if(observer != null){
                                Logger.d(TAG, "ActivityObserver onCreated notify---------" + observer.getName());
                                // Only Exception is caught, one observer at a time, so a failing
                                // observer is logged by name and the loop moves on to the next; an
                                // Error still leaves the runnable.
                                try {
                                    observer.onCreated(context);
                                }catch (Exception e){
                                    Logger.e(TAG, "ActivityObserver onCreated notify---------" + observer.getName());
                                }
                            }else{
                                // A null entry is not removed from the list; it is logged at debug
                                // level on every event until the list's owner takes it out.
                                Logger.d(TAG, "ActivityObserver onCreated notify----element is null-----");
                            }
                        }
                    }
                    // Container observers are notified only when the context itself implements
                    // IContainInterface. An observer present in both lists is called twice for
                    // such a context.
                    if(context instanceof IContainInterface) {
                        if(containerActivityObserverList!=null && !containerActivityObserverList.isEmpty()){
                            for (IActivityLifeCycle observer : containerActivityObserverList) {
                                if(observer != null){
                                    try {
                                        observer.onCreated(context);
                                    }catch (Exception e){
                                        Logger.e(TAG, "ActivityObserver onCreated notify---------" + observer.getName());
                                    }
                                }else{
                                    Logger.d(TAG, "ActivityObserver onCreated notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow as onCreated, forwarding onDestroyed; here both loops log each observer at debug
     * level before calling it.
     */
    @Override
    public void onDestroyed(final Context context){
        // With no registered observers, a destroy event returns here and leaves nothing in the
        // log.
        if(notObserver()){
            return;
        }
        final ArrayList<IActivityLifeCycle> commonActivityObserverList = AppFactory.instance().getCommonActivityObserverList();
        final ArrayList<IActivityLifeCycle> containerActivityObserverList = AppFactory.instance().getContainerActivityObserverList();
        AppFactory.instance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (AppFactory.class){
                    if(commonActivityObserverList!=null && !commonActivityObserverList.isEmpty()){
                        for (IActivityLifeCycle observer : commonActivityObserverList) {
                            if(observer != null){
                                Logger.d(TAG, "ActivityObserver onDestroyed notify---------" + observer.getName());
                                try {
                                    observer.onDestroyed(context);
                                }catch (Exception e){
                                    Logger.e(TAG, "ActivityObserver onDestroyed notify---------" + observer.getName());
                                }
                            }else {
                                Logger.d(TAG, "ActivityObserver onDestroyed notify----element is null-----");
                            }
                        }
                    }
                    // For destroy events too, container observers are reached only through this
                    // IContainInterface check, so the destruction of a non-container activity is
                    // reported to common observers alone.
                    if(context instanceof IContainInterface) {
                        if (containerActivityObserverList!=null && !containerActivityObserverList.isEmpty()) {
                            for (IActivityLifeCycle observer : containerActivityObserverList) {
                                if(observer != null){
                                    Logger.d(TAG, "ActivityObserver onDestroyed notify---------" + observer.getName());
                                    try {
                                        observer.onDestroyed(context);
                                    }catch (Exception e){
                                        Logger.e(TAG, "ActivityObserver onDestroyed notify---------" + observer.getName());
                                    }
                                }else {
                                    Logger.d(TAG, "ActivityObserver onDestroyed notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow as onCreated, forwarding onPaused; only the container loop logs each observer
     * before calling it.
     */
    @Override
    public void onPaused(final Context context){
        if(notObserver()){
            return;
        }
        // The lists are read again after notObserver, so the two reads can differ. The loops' own
        // null and empty checks cover a list that became null or empty in between.
        final ArrayList<IActivityLifeCycle> commonActivityObserverList = AppFactory.instance().getCommonActivityObserverList();
        final ArrayList<IActivityLifeCycle> containerActivityObserverList = AppFactory.instance().getContainerActivityObserverList();
        // Pause, resume, start and stop are each posted as separate runnables. A pause followed
        // quickly by a resume reaches observers in that order, but only after the caller has moved
        // on.
        AppFactory.instance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (AppFactory.class){
                    if(commonActivityObserverList!=null && !commonActivityObserverList.isEmpty()){
                        for (IActivityLifeCycle observer : commonActivityObserverList) {
                            if(observer != null){
                                try {
                                    observer.onPaused(context);
                                }catch (Exception e){
                                    Logger.e(TAG, "ActivityObserver onPaused notify---------" + observer.getName());
                                }
                            }else {
                                Logger.d(TAG, "ActivityObserver onPaused notify----element is null-----");
                            }
                        }
                    }
                    if(context instanceof IContainInterface) {
                        if (containerActivityObserverList!=null && !containerActivityObserverList.isEmpty()) {
                            for (IActivityLifeCycle observer : containerActivityObserverList) {
                                if(observer != null){
                                    Logger.d(TAG, "ActivityObserver onPaused notify---------" + observer.getName());
                                    try {
                                        observer.onPaused(context);
                                    }catch (Exception e){
                                        Logger.e(TAG, "ActivityObserver onPaused notify---------" + observer.getName());
                                    }
                                }else {
                                    Logger.d(TAG, "ActivityObserver onPaused notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow, forwarding onResumed, with a debug line before each container observer call.
     */
    @Override
    public void onResumed(final Context context){
        if(notObserver()){
            return;
        }
        final ArrayList<IActivityLifeCycle> commonActivityObserverList = AppFactory.instance().getCommonActivityObserverList();
        final ArrayList<IActivityLifeCycle> containerActivityObserverList = AppFactory.instance().getContainerActivityObserverList();
        AppFactory.instance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (AppFactory.class){
                    if(commonActivityObserverList!=null && !commonActivityObserverList.isEmpty()){
                        for (IActivityLifeCycle observer : commonActivityObserverList) {
                            if(observer != null){
                                try {
                                    observer.onResumed(context);
                                }catch (Exception e){
                                    Logger.e(TAG, "ActivityObserver onResumed notify---------" + observer.getName());
                                }
                            }else {
                                Logger.d(TAG, "ActivityObserver onResumed notify----element is null-----");
                            }
                        }
                    }
                    if(context instanceof IContainInterface) {
                        if (containerActivityObserverList!=null && !containerActivityObserverList.isEmpty()) {
                            for (IActivityLifeCycle observer : containerActivityObserverList) {
                                if(observer != null){
                                    Logger.d(TAG, "ActivityObserver onResumed notify---------" + observer.getName());
                                    try {
                                        observer.onResumed(context);
                                    }catch (Exception e){
                                        Logger.e(TAG, "ActivityObserver onResumed notify---------" + observer.getName());
                                    }
                                }else {
                                    Logger.d(TAG, "ActivityObserver onResumed notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow, forwarding onStarted. Neither loop logs before the call, so only failures and
     * null entries show in the log.
     */
    @Override
    public void onStarted(final Context context){
        if(notObserver()){
            return;
        }
        final ArrayList<IActivityLifeCycle> commonActivityObserverList = AppFactory.instance().getCommonActivityObserverList();
        final ArrayList<IActivityLifeCycle> containerActivityObserverList = AppFactory.instance().getContainerActivityObserverList();
        AppFactory.instance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (AppFactory.class){
                    if(commonActivityObserverList!=null && !commonActivityObserverList.isEmpty()){
                        for (IActivityLifeCycle observer : commonActivityObserverList) {
                            if(observer != null){
                                try {
                                    observer.onStarted(context);
                                }catch (Exception e){
                                    Logger.e(TAG, "ActivityObserver onStarted notify---------" + observer.getName());
                                }
                            }else {
                                Logger.d(TAG, "ActivityObserver onStarted notify----element is null-----");
                            }
                        }
                    }
                    if(context instanceof IContainInterface) {
                        if (containerActivityObserverList!=null && !containerActivityObserverList.isEmpty()) {
                            for (IActivityLifeCycle observer : containerActivityObserverList) {
                                if(observer != null){
                                    try {
                                        observer.onStarted(context);
                                    }catch (Exception e){
                                        Logger.e(TAG, "ActivityObserver onStarted notify---------" + observer.getName());
                                    }
                                }else {
                                    Logger.d(TAG, "ActivityObserver onStarted notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow, forwarding onStopped, with a debug line before each container observer call.
     */
    @Override
    public void onStopped(final Context context){
        if(notObserver()){
            return;
        }
        final ArrayList<IActivityLifeCycle> commonActivityObserverList = AppFactory.instance().getCommonActivityObserverList();
        final ArrayList<IActivityLifeCycle> containerActivityObserverList = AppFactory.instance().getContainerActivityObserverList();
        // As in the other methods, the posted runnable holds the context until it runs, so a
        // stopped activity stays reachable until the UI handler reaches this message.
        AppFactory.instance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (AppFactory.class){
                    if(commonActivityObserverList!=null && !commonActivityObserverList.isEmpty()){
                        for (IActivityLifeCycle observer : commonActivityObserverList) {
                            if(observer != null){
                                try {
                                    observer.onStopped(context);
                                }catch (Exception e){
                                    Logger.e(TAG, "ActivityObserver onStopped notify---------" + observer.getName());
                                }
                            }else {
                                Logger.d(TAG, "ActivityObserver onStopped notify----element is null-----");
                            }
                        }
                    }
                    if(context instanceof IContainInterface) {
                        if (containerActivityObserverList!=null && !containerActivityObserverList.isEmpty()) {
                            for (IActivityLifeCycle observer : containerActivityObserverList) {
                                if(observer != null){
                                    Logger.d(TAG, "ActivityObserver onStopped notify---------" + observer.getName());
                                    try {
                                        observer.onStopped(context);
                                    }catch (Exception e){
                                        Logger.e(TAG, "ActivityObserver onStopped notify---------" + observer.getName());
                                    }
                                }else {
                                    Logger.d(TAG, "ActivityObserver onStopped notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * This dispatcher has no name of its own; the log lines above use the observers' names, not
     * this one.
     */
    @Override
    public String getName() {
        return null;
    }
}
