/*
 * Checks that when a method called by name through invokeMethodAsyn throws, the callback's fail
 * gets the exception as text. The nested Module supplies the method that is named in the call.
 */
package com.nd.smartcan.appfactory.utils;

import static org.junit.Assert.assertEquals;

import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.frame.js.INativeContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InvokeJsMethodUtilsTest {

    /**
     * The load method here is the one the call below names. It always throws, so fail is the only
     * callback that should be reached.
     */
    public static class Module {
        public void load(INativeContext context, JSONObject param) {
            throw new IllegalStateException("no data");
        }
    }

    @Test
    public void anAsyncMethodThatThrowsReportsItsCauseToTheCallback() {
        List<Object> failures = new ArrayList<>();
        // The component name and the method name "load" are passed separately from the target
        // object, Module.
        InvokeJsMethodUtils.invokeMethodAsyn(new SmcContext(RuntimeEnvironment.getApplication(), "component"), "load",
                new Module(), new JSONObject(), new IJsCallBack() {
                    @Override
                    public void success(Object result) {
                    }

                    @Override
                    public void fail(Object result) {
                        failures.add(result);
                    }
                });

        // The expected text is the exception's toString form: the class name, a colon, then the
        // message. The assertion comes straight after the call, so the failure must already have
        // been delivered when invokeMethodAsyn returned.
        assertEquals(Collections.singletonList("java.lang.IllegalStateException: no data"), failures);
    }
}
