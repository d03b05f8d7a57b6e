/*
 * Checks that saving the open-on-startup option turns monitoring on at startup while the options
 * object keeps uploading to the server off. Reflection reads the static sOptions field and its
 * mIsUploadToServer flag, because the test uses no public getter for them.
 */
package com.nd.smartcan.appfactory.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LogUIMonitorTest {

    @Test
    public void monitoringOnStartUpLeavesUploadingOff() throws Exception {
        // A config is installed before the monitor is used. The finally block sets it back to null
        // so the shared AppFactory instance does not carry it into other tests.
        AppFactory.instance().setApfConfig(new AppFactoryConfig.Builder(RuntimeEnvironment.getApplication()).build());
        try {
            LogUIMonitor monitor = LogUIMonitor.getInstance();
            // save reports success with true, and the getter then reads the saved value back.
            assertTrue(monitor.save("openMonitorOnStartup", true));
            assertTrue(monitor.isOpenMonitorOnStartUp());

            Field options = LogUIMonitor.class.getDeclaredField("sOptions");
            options.setAccessible(true);
            // sOptions is static, so get takes null as its target object.
            Object loaded = options.get(null);
            Field upload = loaded.getClass().getDeclaredField("mIsUploadToServer");
            upload.setAccessible(true);
            assertFalse(upload.getBoolean(loaded));
        } finally {
            AppFactory.instance().setApfConfig(null);
        }
    }
}
