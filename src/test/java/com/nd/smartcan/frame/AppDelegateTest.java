/*
 * Checks that creating an AppDelegate installs the application as the framework's context and
 * makes the default ORM database usable, and that release removes that database again.
 */
package com.nd.smartcan.frame;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Application;

import com.nd.smartcan.frame.orm.OrmHandler;
import com.nd.smartcan.frame.orm.OrmHandlerTest;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDelegateTest {

    @Test
    public void delegateSetsUpTheFrameworkAndReleaseTearsTheDatabaseDown() {
        Application app = RuntimeEnvironment.getApplication();
        AppDelegate delegate = new AppDelegate(app, false);
        assertSame(app, AppContextUtils.getContext());
        // Registering a class succeeds only while the default database exists, so this call shows
        // the delegate set it up.
        OrmHandler.registerOrmClass(OrmHandlerTest.Note.class);

        delegate.release();
        try {
            // After release, the same call throws IllegalArgumentException. If it returns
            // normally, fail ends the test.
            OrmHandler.registerOrmClass(OrmHandlerTest.Note.class);
            fail("the default database is gone after release");
        } catch (IllegalArgumentException expected) {
            // 框架初始化OrmHandler还没有完成
        }
    }
}
