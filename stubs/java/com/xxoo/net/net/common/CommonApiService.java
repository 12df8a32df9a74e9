/* Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): the synchronous account, config and pay service (see HttpUtils). */
package com.xxoo.net.net.common;

import com.xxoo.net.net.BaseDto;
import com.xxoo.net.net.DataResponse;
import com.xxoo.net.net.common.dto.CreateOrderDto;
import com.xxoo.net.net.common.dto.OrderStatusDto;
import com.xxoo.net.net.common.vo.OrderVO;
import com.xxoo.net.net.common.vo.ProductVO;
import com.xxoo.net.net.common.vo.UserFeatureVO;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CommonApiService {

    @POST("api/common/configs")
    DataResponse<Map<String, String>> configs(@Body BaseDto dto);

    @POST("api/user/features")
    DataResponse<List<UserFeatureVO>> userFeatures(@Body BaseDto dto);

    @POST("api/pay/products")
    DataResponse<List<ProductVO>> products(@Body BaseDto dto);

    @POST("api/pay/createOrder")
    DataResponse<OrderVO> createOrder(@Body CreateOrderDto dto);

    @POST("api/pay/orderStatus")
    DataResponse<OrderVO> orderStatus(@Body OrderStatusDto dto);
}
