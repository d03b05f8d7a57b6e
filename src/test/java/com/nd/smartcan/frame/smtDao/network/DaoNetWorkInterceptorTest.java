package com.nd.smartcan.frame.smtDao.network;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.nd.android.smartcan.network.NetworkOptions;
import com.nd.smartcan.frame.smtDao.DaoHeader;
import com.nd.smartcan.frame.smtDao.DaoRequest;
import com.nd.smartcan.frame.smtDao.IDaoInterceptor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DaoNetWorkInterceptorTest {
    private final StandInServer server = new StandInServer();

    @After
    public void tearDown() {
        // The converter is set globally, so it is cleared after the test to keep other tests from
        // seeing it.
        NetworkOptions.setUrlConverter(null);
        server.stop();
    }

    @Test
    public void aRequestSentToAConvertedHostCarriesItsOwnHost() throws Exception {
        String base = server.start();
        server.get("hostcheck", call -> {
            JSONObject reply = new JSONObject();
            // The handler copies the first SDPHost header of the incoming call into the reply.
            reply.put("host", call.headers.getFirst("SDPHost"));
            return reply;
        });
        String named = base.replace("127.0.0.1", "localhost");
        NetworkOptions.setUrlConverter(url -> url.replace("localhost", "127.0.0.1"));
        final DaoRequest request = new DaoRequest(named + "hostcheck", "GET", new DaoHeader.Builder().build());

        // intercept runs the request through the chain, and source() gives the response body as
        // text.
        String answer = new DaoNetWorkInterceptor().intercept(new IDaoInterceptor.IDaoChain() {
            @Override
            public DaoRequest request() {
                return request;
            }

            @Override
            public int connectTimeoutMillis() {
                return 5000;
            }

            @Override
            public int readTimeoutMillis() {
                return 5000;
            }

            @Override
            public int writeTimeoutMillis() {
                return 5000;
            }

            @Override
            public boolean retryOnConnectionFailure() {
                // Retries are off and the maximum retry count is zero, so a failure surfaces on
                // the first attempt.
                return false;
            }

            @Override
            public int maxRetryTime() {
                return 0;
            }
        }).source();

        assertEquals(named.substring("http://".length(), named.length() - 1), JSONObject.parseObject(answer).getString("host"));
    }
}
