/*
 * Drives a SmartCanActivity subclass through Robolectric and checks several things. The factory
 * set on PageDelegate supplies the delegate, whose target becomes the page. Both create hooks run,
 * base first. Stop and restart reach the delegate as start and stop events. The test then posts a
 * Command and pumps the main looper until its callback has the result. The static factory is
 * cleared at the end so later tests do not get this recording delegate.
 */
package com.nd.smartcan.frame.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Looper;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frameimp.view.IPageDelegate;
import com.nd.smartcan.frameimp.view.IPageDelegateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmartCanActivityTest {

    /**
     * A public static nested class, so Robolectric can construct it; steps records which create
     * hooks ran, in order.
     */
    public static class Page extends SmartCanActivity {
        final List<String> steps = new ArrayList<>();

        @Override
        protected void onBaseCreate(Bundle savedInstanceState) {
            steps.add("base");
        }

        @Override
        protected void afterCreate(Bundle savedInstanceState) {
            steps.add("after");
        }
    }

    @Test
    public void pageSignalsStartAndStopThroughItsDelegateAndRunsCommands() throws Exception {
        final List<String> events = new ArrayList<>();
        // One-element arrays let the anonymous delegate and callback write values the test reads
        // back, because captured locals must be effectively final.
        final Object[] target = new Object[1];
        PageDelegate.setPageDelegateFactory(new IPageDelegateFactory() {
            @Override
            public IPageDelegate newIPageDelegate() {
                return new IPageDelegate() {
                    @Override
                    public void setTarget(Object t) {
                        target[0] = t;
                    }

                    @Override
                    public void onStart() {
                        events.add("start");
                    }

                    @Override
                    public void onStop() {
                        events.add("stop");
                    }
                };
            }
        });
        // setup() runs create, start and resume, so by this point the delegate has logged one
        // start and both hooks have run.
        ActivityController<Page> controller = Robolectric.buildActivity(Page.class).setup();
        Page page = controller.get();
        assertSame(page, target[0]);
        assertEquals(2, page.steps.size());
        assertEquals("base", page.steps.get(0));
        // Traced: start from setup, then stop, then start again on restart, which gives the three
        // events checked below in that order.
        controller.stop().restart();
        assertEquals(3, events.size());
        assertEquals("start", events.get(0));
        assertEquals("stop", events.get(1));
        assertEquals("start", events.get(2));

        final String[] result = new String[1];
        page.postCommand(new Command<String>() {
            @Override
            public String execute() {
                return "done";
            }
        }, new CommandCallback<String>() {
            @Override
            public void onSuccess(String r) {
                result[0] = r;
            }

            @Override
            public void onFail(Exception e) {
                result[0] = "fail";
            }
        });
        // Each round sleeps 20 ms and idles the main looper so that a callback delivered through
        // it can run. There are at most 50 rounds, about one second, and the loop ends early once
        // result is set.
        for (int i = 0; i < 50 && result[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(0, TimeUnit.MILLISECONDS);
        }
        assertEquals("done", result[0]);
        // Clearing the static factory keeps this recording delegate out of later tests.
        PageDelegate.setPageDelegateFactory(null);
    }
}
