package com.nd.smartcan.content.obj.download.dao;

import static org.junit.Assert.assertThrows;

import com.nd.smartcan.core.restful.ResourceException;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadRestDAOTest {
    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        server.pointAppAt();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPageThatIsNotJsonReachesTheCallerAsAParseError() {
        server.get("v0.1/dentries/page", call -> new StandInServer.Raw("text/html",
                "<html><body>Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8)));

        assertThrows(JSONException.class, () -> new DownloadRestDAO().getByDentryId("pictures", "page", null, null));
    }

    @Test
    public void aPathTheServerDoesNotKnowReachesTheCallerAsARequestError() {
        assertThrows(ResourceException.class, () -> new DownloadRestDAO().getByPath("pictures", "/badges/none.png", null, null));
    }
}
