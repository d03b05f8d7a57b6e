package com.nd.sdp.im.transportlayer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The restart job of the core service: run by the job scheduler, it starts the core service that
 * is not running and asks to run again.
 */
@RunWith(RobolectricTestRunner.class)
public class JobSchedulerServiceTest {

    @Test
    public void theRestartJobStartsTheCoreService() {
        Application app = RuntimeEnvironment.getApplication();
        JobSchedulerService service = Robolectric.buildService(JobSchedulerService.class).create().get();

        assertTrue(service.onStartJob(JobParameters.CREATOR.createFromParcel(Parcel.obtain())));

        assertEquals(CoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(service).getIsRescheduleNeeded());
    }
}
