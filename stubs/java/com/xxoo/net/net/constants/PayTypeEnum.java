/* Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): pay channels. */
package com.xxoo.net.net.constants;

public enum PayTypeEnum {
    WXPAY_APP, ALIPAY_APP
}
