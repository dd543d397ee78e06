/*
 * Robolectric tests of the WeChat pay handlers against a local PayServer. setUp starts a fresh
 * server, points pay.server at it and registers a callback that records each result as "status
 * checkType oid". The app-pay tests check that an accepted order reaches PayPlugin and that a
 * refused or unreachable server fails once. The H5 tests drive WeChatUnifiedH5LoadActivity from
 * launch to confirm. Replies arrive on a background thread and then the main looper, so each check
 * first polls with waitFor.
 */
package com.cj.xinhai.show.pay.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.cj.xinhai.show.pay.R;
import com.cj.xinhai.show.pay.activity.PayCoreActivity;
import com.cj.xinhai.show.pay.activity.WeChatUnifiedH5LoadActivity;
import com.cj.xinhai.show.pay.check.OnAppPayCallBack;
import com.cj.xinhai.show.pay.params.PayParams;
import com.cydero.seeklove2.AboutUsActivity;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class WechatPayTest {

    private final List<String> callbacks = new ArrayList<>();
    /**
     * Joins the fields with spaces, so a failure before any order exists reads "PSE_FAILED
     * CTE_NULL null".
     */
    private final OnAppPayCallBack callback = (status, checkType, payType, oid) -> callbacks.add(status + " " + checkType + " " + oid);
    private final PayParams payParams = new PayParams("u1", 600);
    private PayServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new PayServer();
        // PayAsyncHttpHelper reads this on every request, so each test talks to its own server
        // port.
        System.setProperty("pay.server", server.getAddress());
        PayCoreActivity.setOnPayCallback(callback);
        // The handlers are given this running activity as their host.
        activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 200 times, 25 ms apart (about five seconds), idling the main looper each round
     * so posted listener calls run. If the condition is still false, the final assertTrue fails
     * the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void assertCalledBackOnce(String result) throws InterruptedException {
        waitFor(() -> !callbacks.isEmpty());
        assertEquals(List.of(result), callbacks);
        // The test expects the registered callback to be cleared once a result is delivered.
        assertNull(PayCoreActivity.getOnPayCallback());
        callbacks.clear();
    }

    @Test
    public void wftPayHandsServerOrderToPayPlugin() throws Exception {
        RequestMsg before = PayPlugin.getLastRequest();
        new WechatPayWftAppHandler(activity).pay(payParams);
        // Compared by reference: the plug-in keeps its last request statically across tests, so
        // only a new object shows that this pay call reached it.
        waitFor(() -> PayPlugin.getLastRequest() != before);

        // The fresh server holds only one order, so the first value is the one this call made.
        Map<?, ?> order = (Map<?, ?>) server.orders.values().iterator().next().get("app_request_data");
        RequestMsg msg = PayPlugin.getLastRequest();
        assertEquals(order.get("token_id"), msg.getTokenId());
        assertEquals(order.get("services"), msg.getTradeType());
        assertEquals(order.get("appid"), msg.getAppId());
        // Handing off to the plug-in is not a result by itself, so no callback has run yet.
        assertTrue(callbacks.isEmpty());
    }

    @Test
    public void wftPayFailsOnRefusedOrUnreachableServer() throws Exception {
        // Amount 0 fails the server's positive-integer check, which gives code 400 and desc
        // 订单参数错误.
        new WechatPayWftAppHandler(activity).pay(new PayParams("u1", 0));
        assertCalledBackOnce("PSE_FAILED CTE_NULL null");
        assertEquals("订单参数错误", ShadowToast.getTextOfLatestToast());

        // Registered again because the previous result cleared it.
        PayCoreActivity.setOnPayCallback(callback);
        // With the server stopped the connection fails, so the toast text comes from the client
        // side instead of a server desc.
        server.stop();
        new WechatPayWftAppHandler(activity).pay(payParams);
        assertCalledBackOnce("PSE_FAILED CTE_NULL null");
        assertEquals("订单获取失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    private WeChatUnifiedH5LoadActivity startH5PayPage(PayParams payParams) {
        new WechatPayUnifiedH5Handler(activity).pay(payParams);
        // The handler only starts the page by Intent. Robolectric records that Intent, and the
        // test builds the page from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeChatUnifiedH5LoadActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WeChatUnifiedH5LoadActivity.class, intent).setup().get();
    }

    @Test
    public void h5PageClosesOnRefusedOrder() throws Exception {
        WeChatUnifiedH5LoadActivity page = startH5PayPage(new PayParams("u1", 0));
        // Amount 0 is refused, so the page toasts the desc and finishes itself.
        waitFor(page::isFinishing);
        assertEquals("订单参数错误", ShadowToast.getTextOfLatestToast());
    }

    private WeChatUnifiedH5LoadActivity openH5PayPage() throws Exception {
        WeChatUnifiedH5LoadActivity page = startH5PayPage(payParams);
        WebView webView = page.findViewById(R.id.wb_wechat_h5_pay);
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);

        // The server builds the URL from its own address and the oid, so this checks that both
        // passed through unchanged.
        assertEquals(server.getAddress() + "/h5pay?oid=" + WechatPayUnifiedH5Handler.getOrderId(), shadowOf(webView).getLastLoadedUrl());
        return page;
    }

    @Test
    public void h5ConfirmOnUnpaidOrderFails() throws Exception {
        WeChatUnifiedH5LoadActivity page = openH5PayPage();
        page.findViewById(R.id.btn_wechat_h5_confirm).performClick();

        // The fresh order is unpaid, so the check reply has result 0 and desc 订单未支付. That should
        // give a single failure carrying the order id.
        assertCalledBackOnce("PSE_FAILED CTE_NULL " + WechatPayUnifiedH5Handler.getOrderId());
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void h5ConfirmOnPaidOrderSucceeds() throws Exception {
        WeChatUnifiedH5LoadActivity page = openH5PayPage();
        // Marks the stored order paid, so the next check reply has result 1.
        server.orders.get(WechatPayUnifiedH5Handler.getOrderId()).put("paid", true);
        page.findViewById(R.id.btn_wechat_h5_confirm).performClick();

        assertCalledBackOnce("PSE_SUCCESSED CTE_HTTP " + WechatPayUnifiedH5Handler.getOrderId());
        assertTrue(page.isFinishing());
    }
}
