/*
 * Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): the pay entry
 * points. getProductList posts the product list (empty on failure) on EventBus. pay is the billing
 * stand-in: it opens an order on the backend, takes no payment, and posts an unsuccessful PayEvent;
 * the order stays unpaid.
 */
package com.xxoo.net.net;

import android.app.Activity;

import com.xxoo.net.net.common.CommonApiService;
import com.xxoo.net.net.common.dto.CreateOrderDto;
import com.xxoo.net.net.common.vo.OrderVO;
import com.xxoo.net.net.common.vo.ProductVO;
import com.xxoo.net.net.constants.PayTypeEnum;
import com.xxoo.net.net.event.PayEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InterfaceManager {

    public static class PayInterface {

        public static void getProductList() {
            AppExecutors.runNetworkIO(() -> {
                DataResponse<List<ProductVO>> response = service().products(new BaseDto());
                List<ProductVO> products = new ArrayList<>();
                if (response.success() && response.getData() != null) {
                    products.addAll(response.getData());
                }
                EventBus.getDefault().post(products);
            });
        }

        public static void pay(Activity activity, ProductVO product, PayTypeEnum payType, String s1, String s2) {
            PayDao.getInstance().setActivity(activity);
            AppExecutors.runNetworkIO(() -> {
                DataResponse<OrderVO> response = service().createOrder(new CreateOrderDto(product.getId(), payType));
                if (!response.success() || response.getData() == null) {
                    EventBus.getDefault().post(new PayEvent(false, null, "下单失败：" + response.getMessage()));
                    return;
                }
                EventBus.getDefault().post(new PayEvent(false, response.getData().getOrderNo(), "支付未完成"));
            });
        }

        private static CommonApiService service() {
            return HttpUtils.getInstance().getService(CommonApiService.class);
        }
    }
}
