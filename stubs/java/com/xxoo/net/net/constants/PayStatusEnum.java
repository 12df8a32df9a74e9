/* Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): order pay states. */
package com.xxoo.net.net.constants;

public enum PayStatusEnum {
    PENDING, PAID, REFUNDED, CLOSED
}
