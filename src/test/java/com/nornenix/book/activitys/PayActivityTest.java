/*
 * Robolectric tests for PayActivity, the VIP purchase screen, against the local stub backend.
 * Before each test, a new user logs in and the screen opens and waits for its three products. The
 * test instance then subscribes to the EventBus, so PayEvent and PayResultEvent land in fields.
 * The tests cover choosing a product, an Alipay order that stays pending, status polling that
 * grants VIP only after the backend marks the order paid, polling that stops once the screen is
 * destroyed, and the retry dialog when loading products fails. tearDown unsubscribes and destroys
 * the screen unless a test already did.
 */
package com.nornenix.book.activitys;

import static com.nornenix.book.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.nornenix.book.adapters.ProductAdapter;
import com.xxoo.net.net.CacheUtils;
import com.xxoo.net.net.HttpUtils;
import com.xxoo.net.net.common.CommonApiService;
import com.xxoo.net.net.common.dto.OrderStatusDto;
import com.xxoo.net.net.constants.PayStatusEnum;
import com.xxoo.net.net.event.PayEvent;
import com.xxoo.net.net.event.PayResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;
import stubserver.LocalBackend;

/** Buying VIP: products from the billing stand-in, an order that stays unpaid, the status poll. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    /**
     * Appended to the user name so that each test logs in a distinct user, even when the nanoTime
     * remainder repeats.
     */
    private static int users;
    /**
     * Set by onPay from the PayEvent the screen posts when an order is created.
     */
    private String orderNo;
    /**
     * Set by onResult, and stays null until the screen posts a payment result.
     */
    private PayResultEvent result;
    private ActivityController<PayActivity> controller;
    private PayActivity pay;

    @Subscribe
    public void onPay(PayEvent event) {
        orderNo = event.getOrderNo();
    }

    @Subscribe
    public void onResult(PayResultEvent event) {
        result = event;
    }

    @Before
    public void setUp() throws Exception {
        LocalBackend.shared();
        AccountTest.logInNewUser("buyer" + System.nanoTime() % 10000 + users++);
        controller = Robolectric.buildActivity(PayActivity.class).setup();
        pay = controller.get();
        // Products load asynchronously, and the stub backend serves three of them.
        waitFor(() -> pay.mRecyclerView.getAdapter().getItemCount() == 3);
        // Subscribing after loading means events posted during setup are not captured.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (!pay.isDestroyed()) {
            // Destroying the screen stops its status polling. A test that destroyed it already is
            // skipped here.
            controller.pause().stop().destroy(); // ends its polling
        }
    }

    @Test
    public void vipOrderStaysUnpaidAndTheScreenSaysSo() {
        ProductAdapter products = (ProductAdapter) pay.mRecyclerView.getAdapter();
        // The first product starts checked, and only the Alipay button is shown.
        assertEquals("月卡", products.getCheckedProduct().getName());
        assertEquals(View.VISIBLE, pay.btnAlipay.getVisibility());
        assertEquals(View.GONE, pay.btnWxPay.getVisibility());
        // Tapping row 1 moves the check to it and clears row 0, so only one product is checked at
        // a time.
        pay.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("季卡", products.getCheckedProduct().getName());
        assertFalse(products.getDatas().get(0).isChecked());

        pay.btnAlipay.performClick();
        // With no real payment app, the order stays PENDING on the backend, VIP is not granted and
        // no result event is posted.
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PayStatusEnum.PENDING, HttpUtils.getInstance().getService(CommonApiService.class)
                .orderStatus(new OrderStatusDto(orderNo)).getData().getPayStatus());
        assertFalse(CacheUtils.isVip());
        assertFalse(pay.isFinishing());
        assertNull(result);
    }

    @Test
    public void aPolledOrderOpensVipOnlyOnceItIsPaid() throws Exception {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        pay.btnAlipay.performClick();
        waitFor(() -> orderNo != null);
        // Posts the success event a payment SDK would send. The screen then shows its status tip
        // and polls the backend.
        EventBus.getDefault().post(new PayEvent(true, orderNo, null));
        assertTrue(pay.getStatusTip().isShowing());
        // Half a second with the order still unpaid must produce no result.
        Thread.sleep(500);
        assertNull(result);

        // Once the backend marks the order paid, the next poll posts the result, caches VIP and
        // updates the Me screen's status text.
        AccountApi.setPaid(orderNo);
        waitFor(() -> result != null);
        assertTrue(CacheUtils.isVip());
        assertEquals("VIP会员", me.tvStatus.getText().toString());
        // after the trial, the gate lets a VIP through
        com.xxoo.net.net.util.SharePreferenceUtils.put("USE_TIME", 1L);
        boolean[] read = {false};
        com.nornenix.book.utils.PayUtil.checkNeedRead(pay, () -> read[0] = true);
        assertTrue(read[0]);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("开通成功", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void pollingStopsWhenTheScreenCloses() throws Exception {
        pay.btnAlipay.performClick();
        waitFor(() -> orderNo != null);
        EventBus.getDefault().post(new PayEvent(true, orderNo, null));
        Thread.sleep(500); // the first poll (PENDING) has been answered
        controller.pause().stop().destroy();
        AccountApi.setPaid(orderNo);
        // Waits, then runs the main looper, so any poll still scheduled after destroy would have
        // posted its result before the asserts.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result);
        assertFalse(CacheUtils.isVip());
    }

    @Test
    public void noProductsOffersARetry() throws Exception {
        // A port where nothing listens makes the product request fail, and the screen is rebuilt
        // to load with that address.
        HttpUtils.setBaseUrl("http://127.0.0.1:1/"); // nothing listens there
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(PayActivity.class).setup();
        pay = controller.get();
        waitFor(() -> "初始化数据失败，请重试！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        // Called again before the retry so that the retried request reaches the stub backend.
        LocalBackend.shared();
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> pay.mRecyclerView.getAdapter().getItemCount() == 3);
    }
}
