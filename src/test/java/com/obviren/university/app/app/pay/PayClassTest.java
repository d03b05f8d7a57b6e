/*
 * Pays for an order through PayClass as a signed-in seeded user and collects the order id that the
 * app posts on RxUtil's bus. The test then finds that order in the server's store and checks its
 * owner, price and status. It also checks that the result callback never ran.
 */
package com.obviren.university.app.app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.alibaba.fastjson.JSONObject;
import com.obviren.university.app.App;
import com.obviren.university.app.StorageKeys;
import com.zd.university.library.LibraryCallsKt;
import com.zd.university.library.LoadActivityUtil;
import com.zd.university.library.rx.RxUtil;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/**
 * A WeChat payment makes the order on the server and hands it to the WeChat client; the order
 * stays unpaid and no result comes back until the client answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PayClassTest {

    @Test
    public void aWeChatOrderIsMadeAndStaysUnpaidWithoutTheClientsAnswer() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            server.pointAppAt();
            JSONObject user = server.store().first("users", "mobile", "13800000001");
            // Storing an issued token signs the app in as this user, so the order is created under
            // its uid.
            LibraryCallsKt.createDialogBuilder(RuntimeEnvironment.getApplication())
                    .putString(StorageKeys.token, server.store().issueToken(user));
            LoadActivityUtil host = Robolectric.buildActivity(LoadActivityUtil.class).setup().get();
            List<String> orderIds = new ArrayList<>();
            // The order id reaches the test only as a posted onResponsePayOrderId event. The
            // lambda returns Unit because the subscriber is a Kotlin function.
            RxUtil.INSTANCE.subscribe(onResponsePayOrderId.class, new CompositeDisposable(), posted -> {
                orderIds.add(posted.getOrderId());
                return kotlin.Unit.INSTANCE;
            });
            List<Integer> results = new ArrayList<>();
            // The third argument, 199, is the price later found on the order.
            PayBean bean = new PayBean("", "1", "199", "2", "0", "");
            new PayClass(host.getRequest(), host, (status, result, orderId) -> results.add(status)).pay(bean);

            // Polls up to 20 s for the posted id. On a timeout the list stays empty, and get(0)
            // below throws, failing the test.
            long end = System.currentTimeMillis() + 20_000;
            while (orderIds.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            JSONObject order = server.store().first("orders", "order_id", orderIds.get(0));
            assertEquals(user.get("uid"), order.get("uid"));
            assertEquals("199", order.getString("price"));
            assertEquals(0, order.getIntValue("status"));
            // Status 0 and an empty results list together show nothing was reported as paid.
            assertTrue(results.isEmpty());
        } finally {
            server.stop();
        }
    }
}
