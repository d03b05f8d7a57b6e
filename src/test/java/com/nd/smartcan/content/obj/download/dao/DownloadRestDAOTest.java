package com.nd.smartcan.content.obj.download.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.alibaba.fastjson.JSONObject;
import com.nd.smartcan.content.base.bean.Dentry;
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
        // The id "page" used below completes this route, so the lookup receives the HTML body.
        server.get("v0.1/dentries/page", call -> new StandInServer.Raw("text/html",
                "<html><body>Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8)));

        // The expected type is the org.json JSONException, not a fastjson one, even though
        // fastjson is imported for the last test.
        assertThrows(JSONException.class, () -> new DownloadRestDAO().getByDentryId("pictures", "page", null, null));
    }

    @Test
    public void aPathTheServerDoesNotKnowReachesTheCallerAsARequestError() {
        // Nothing is stored under this path, so the server's error answer reaches the caller as
        // ResourceException.
        assertThrows(ResourceException.class, () -> new DownloadRestDAO().getByPath("pictures", "/badges/none.png", null, null));
    }

    @Test
    public void aStoredPathWithASpaceAndAnAmpersandIsFound() throws Exception {
        // Passing true makes fastjson back the object with an ordered map, so fields keep their
        // insertion order.
        JSONObject stored = new JSONObject(true);
        stored.put("dentry_id", "6f1c2a9e-0b7d-4c1e-9a3f-2d5b8e7c4a10");
        stored.put("name", "red & blue.png");
        stored.put("path", "/badges/red & blue.png");
        // The entry goes straight into the server's cs_dentries store, so no upload call is
        // needed.
        server.store().add("cs_dentries", stored);

        // getByPath is declared to return a more general type, so the result is cast to Dentry.
        Dentry found = (Dentry) new DownloadRestDAO().getByPath("pictures", "/badges/red & blue.png", null, null);

        assertEquals("/badges/red & blue.png", found.getPath());
    }
}
