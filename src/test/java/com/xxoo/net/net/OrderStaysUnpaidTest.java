package com.xxoo.net.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.xxoo.net.net.common.CommonApiService;
import com.xxoo.net.net.common.dto.CreateOrderDto;
import com.xxoo.net.net.common.dto.OrderStatusDto;
import com.xxoo.net.net.common.vo.LoginVO;
import com.xxoo.net.net.common.vo.OrderVO;
import com.xxoo.net.net.constants.PayStatusEnum;
import com.xxoo.net.net.constants.PayTypeEnum;
import com.xxoo.net.net.util.GsonUtil;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AccountApi;
import stubserver.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class OrderStaysUnpaidTest {

    private LocalBackend backend;

    @Before
    public void setUp() throws IOException {
        backend = LocalBackend.start(0);
        HttpUtils.setBaseUrl(backend.baseUrl());
        UtilInitial.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anOrderStaysPendingUntilPaidAndOnlyThenMakesTheUserVip() throws IOException {
        post("api/user/register", "{\"username\":\"reader\",\"password\":\"secret1\"}");
        DataResponse<LoginVO> login = GsonUtil.fromJson(post("api/user/login", "{\"username\":\"reader\",\"password\":\"secret1\"}"),
                new TypeToken<DataResponse<LoginVO>>() {
                }.getType());
        CacheUtils.setLoginData(login.getData());
        CommonApiService api = HttpUtils.getInstance().getService(CommonApiService.class);

        long productId = api.products(new BaseDto()).getData().get(0).getId();
        OrderVO order = api.createOrder(new CreateOrderDto(productId, PayTypeEnum.ALIPAY_APP)).getData();
        assertEquals(PayStatusEnum.PENDING, api.orderStatus(new OrderStatusDto(order.getOrderNo())).getData().getPayStatus());
        assertTrue(api.userFeatures(new BaseDto()).getData().isEmpty());

        AccountApi.setPaid(order.getOrderNo());
        assertEquals(PayStatusEnum.PAID, api.orderStatus(new OrderStatusDto(order.getOrderNo())).getData().getPayStatus());
        LoginVO loginData = CacheUtils.getLoginData();
        loginData.setUserFeatures(api.userFeatures(new BaseDto()).getData());
        CacheUtils.setLoginData(loginData);
        assertTrue(CacheUtils.isVip());
    }

    @Test
    public void aCallThatGetsNoAnswerComesBackUnsuccessfulInsteadOfThrowing() {
        HttpUtils.setBaseUrl("http://127.0.0.1:1/"); // nothing listens there
        assertFalse(HttpUtils.getInstance().getService(CommonApiService.class).configs(new BaseDto()).success());
    }

    private String post(String path, String json) throws IOException {
        Request request = new Request.Builder().url(backend.baseUrl() + "/" + path)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
