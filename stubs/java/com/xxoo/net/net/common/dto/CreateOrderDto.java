/* Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): order creation request body. */
package com.xxoo.net.net.common.dto;

import com.xxoo.net.net.BaseDto;
import com.xxoo.net.net.constants.PayTypeEnum;

public class CreateOrderDto extends BaseDto {

    private final long productId;
    private final PayTypeEnum payType;

    public CreateOrderDto(long productId, PayTypeEnum payType) {
        this.productId = productId;
        this.payType = payType;
    }
}
