/*
 * Checks that a React page request made after a failed app factory start answers at once with no
 * page. The test forces the start to fail first. It then asks for the page on its own thread, so a
 * blocked call shows up as a timeout and not as a hung test.
 */
package com.nd.smartcan.appfactory.script.react;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReactAppManagerTest {

    /** The app factory never finished its start (its native library is not in this build). */
    @Test
    public void aReactPageRequestAnswersNoPageAtOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppFactoryConfig config = new AppFactoryConfig.Builder(app).build();
        // init must throw here, and the manager below is built from the same config although the
        // start never finished.
        assertThrows(UnsatisfiedLinkError.class, () -> AppFactory.instance().init(config));
        ReactAppManager react = new ReactAppManager(config);

        // The request runs on a single-thread executor so that the bounded get below can catch a
        // call that never returns.
        Future<PageWrapper> page = Executors.newSingleThreadExecutor().submit(
                () -> react.getPage(app, new PageUri("react://com.nd.demo.react/pages/home")));

        // If get waits more than ten seconds it throws TimeoutException and the test fails. A null
        // page is the expected answer.
        assertNull(page.get(10, TimeUnit.SECONDS));
    }
}
