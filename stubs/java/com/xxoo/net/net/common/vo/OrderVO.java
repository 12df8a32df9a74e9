/* Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): an order and its pay status. */
package com.xxoo.net.net.common.vo;

import com.xxoo.net.net.constants.PayStatusEnum;

public class OrderVO {

    private String orderNo;
    private PayStatusEnum payStatus;

    public String getOrderNo() {
        return orderNo;
    }

    public PayStatusEnum getPayStatus() {
        return payStatus;
    }
}
