/*
 * The test subscribes to onResponsePayResultRx events on RxUtil before building the entry screen,
 * so nothing posted by onResp is missed. It then hands onResp a PayResp and idles the main looper
 * so that the posted result reaches the subscriber.
 */
package com.obviren.university.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.obviren.university.app.App;
import com.obviren.university.app.app.pay.onResponsePayResultRx;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zd.university.library.rx.RxUtil;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The WeChat client's answer to a payment is passed on to the paying screen as paid, failed or
 * cancelled, and the entry screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WXPayEntryActivityTest {

    @Test
    public void theClientsAnswerReachesThePayingScreen() {
        List<onResponsePayResultRx> posted = new ArrayList<>();
        // The lambda returns kotlin.Unit because RxUtil's callback is a Kotlin function type
        // called from Java.
        RxUtil.INSTANCE.subscribe(onResponsePayResultRx.class, new CompositeDisposable(), result -> {
            posted.add(result);
            return kotlin.Unit.INSTANCE;
        });
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancelled = new PayResp();
        // -2 is the WeChat SDK's user-cancel code. The screen maps it to status 6 and to the
        // cancel message checked below.
        cancelled.errCode = -2;
        entry.onResp(cancelled);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, posted.size());
        assertEquals(6, posted.get(0).getStatus());
        assertEquals("支付取消", posted.get(0).getResult());
        assertTrue(entry.isFinishing());
    }
}
