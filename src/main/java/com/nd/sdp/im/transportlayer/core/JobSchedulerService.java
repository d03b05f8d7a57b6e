/*
 * JobScheduler entry point, used on Lollipop and later, that starts CoreService when a job fires
 * and it is not already running.
 */
package com.nd.sdp.im.transportlayer.core;

import android.annotation.TargetApi;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {

    private String tag = "JobSchedulerService";

    public JobSchedulerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate this service after killing it.
        return  Service.START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {

        String msg = "onStartJob:"+params.getJobId();
        // In both branches jobFinished is called with reschedule true, so the job is asked to run
        // again; only the CoreService start differs.
        if (CoreServiceStatus.isRunning(this)) {
            jobFinished(params, true);
            return true;
        }
        CoreService.startCoreService(this);

        jobFinished(params, true);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the scheduler to reschedule the job when it is stopped early.
        return true;
    }
}
