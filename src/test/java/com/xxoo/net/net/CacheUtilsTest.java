package com.xxoo.net.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xxoo.net.net.common.vo.LoginVO;
import com.xxoo.net.net.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {

    @Test
    public void loginStateFollowsTheCachedLoginAndExitLoginForgetsTheCredentials() {
        UtilInitial.init(RuntimeEnvironment.getApplication());
        assertFalse(CacheUtils.isLogin());

        long tomorrow = System.currentTimeMillis() + 24L * 60 * 60 * 1000;
        CacheUtils.setLoginData(GsonUtil.<LoginVO>fromJson("{\"userName\":\"reader\",\"token\":\"t1\","
                + "\"userFeatures\":[{\"feature\":\"VIP\",\"validUntil\":" + tomorrow + "}]}", LoginVO.class));
        CacheUtils.setUserNamePassword("reader", "secret1");
        assertTrue(CacheUtils.isLogin());
        assertTrue(CacheUtils.isVip());
        assertEquals("reader", CacheUtils.getLoginData().getUserName());

        CacheUtils.exitLogin();
        assertFalse(CacheUtils.isLogin());
        assertFalse(CacheUtils.isVip());
        assertEquals("", CacheUtils.getUserPassword().getUserName());
        assertEquals("", CacheUtils.getUserPassword().getPassword());
    }
}
