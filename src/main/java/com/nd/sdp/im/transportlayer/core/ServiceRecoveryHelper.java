package com.nd.sdp.im.transportlayer.core;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

/**
 * Has the job scheduler start the core service again (JobSchedulerService) after it was killed.
 */
public final class ServiceRecoveryHelper {
    private static final long RESTART_LATENCY_MS = 5 * 1000;
    private static final long RESTART_DEADLINE_MS = 60 * 1000;

    private ServiceRecoveryHelper() {
    }

    public static void scheduleRestart(Context context, int requestId) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = new JobInfo.Builder(requestId, new ComponentName(context, JobSchedulerService.class))
                .setMinimumLatency(RESTART_LATENCY_MS)
                .setOverrideDeadline(RESTART_DEADLINE_MS)
                .build();
        scheduler.schedule(job);
    }

    public static void cancelRestart(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        String service = JobSchedulerService.class.getName();
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (service.equals(job.getService().getClassName())) {
                scheduler.cancel(job.getId());
            }
        }
    }
}
