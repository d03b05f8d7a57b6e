package com.nd.smartcan.datalayer.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.smartcan.datalayer.DataLayerBase;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.network.HttpWrapper;
import com.nd.smartcan.frame.AppDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CacheProxyDataSourceTest {
    private final StandInServer server = new StandInServer();
    private AppDelegate delegate;

    @Before
    public void setUp() throws Exception {
        server.start();
        delegate = new AppDelegate(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() {
        delegate.release();
        server.stop();
    }

    /** A data layer over the list request, set up as CacheProxyTester.testListCache does. */
    private CacheProxyDataSource listSource(DataLayerBase dl) {
        CacheProxy cacheProxy = CacheProxyFactory.initListRequestWithHttpWrapper(
                new HttpWrapper(server.baseUrl() + "a.php"), new Api("sample", "test"));
        cacheProxy.setSortField("key");
        cacheProxy.setKeyField("key");
        cacheProxy.setExpire(600);
        cacheProxy.setApiParamNameForLastSeq("_lastSeq");
        cacheProxy.setApiParamNameForPage("_page");
        cacheProxy.setApiParamNameForPageSize("_pageSize");
        CacheProxyDataSource ds = new CacheProxyDataSource(cacheProxy);
        ds.setPageSize(3);
        dl.addDataSource("base", ds);
        return ds;
    }

    private static void retrieve(DataLayerBase dl) throws InterruptedException {
        AtomicBoolean ready = new AtomicBoolean();
        dl.retrieveDataAsync(() -> ready.set(true));
        for (int i = 0; i < 200 && !ready.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ready.get());
    }

    private static List<Object> keys(IDataResult result) {
        List<Object> keys = new ArrayList<>();
        while (result.next()) {
            keys.add(result.resultDictionary().get("key"));
        }
        return keys;
    }

    @Test
    public void listComesInPagesFromTheServerThenFromTheCacheWhenTheServerIsGone() throws Exception {
        DataLayerBase dl = new DataLayerBase();
        CacheProxyDataSource ds = listSource(dl);
        retrieve(dl);
        assertEquals(CacheProxyResult.RequestStat.requestSuccess, ds.lastProxyResult().getRequestStat());
        IDataResult first = dl.dataSourceForName("base").result();
        assertEquals(5, first.getTotal());
        assertTrue(first.canLoadMoreInCurrentDs());
        assertEquals(Arrays.asList("k1", "k2", "k3"), keys(first));

        ds.nextPageWithCompletion(dataSource -> { });
        IDataResult second = ds.result();
        assertEquals(Arrays.asList("k4", "k5"), keys(second));
        assertFalse(second.canLoadMoreInCurrentDs());

        server.stop();
        DataLayerBase again = new DataLayerBase();
        CacheProxyDataSource cached = listSource(again);
        retrieve(again);
        assertEquals(CacheProxyResult.RequestStat.useCache, cached.lastProxyResult().getRequestStat());
        assertEquals(Arrays.asList("k1", "k2", "k3"), keys(again.dataSourceForName("base").result()));
    }

    @Test(expected = SdkException.class)
    public void listNeverCachedFailsWhenTheServerCannotBeReached() throws Exception {
        server.stop();
        listSource(new DataLayerBase()).retrieveData(false);
    }
}
