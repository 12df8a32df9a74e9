/* Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): order status request body. */
package com.xxoo.net.net.common.dto;

import com.xxoo.net.net.BaseDto;

public class OrderStatusDto extends BaseDto {

    private final String orderNo;

    public OrderStatusDto(String orderNo) {
        this.orderNo = orderNo;
    }
}
