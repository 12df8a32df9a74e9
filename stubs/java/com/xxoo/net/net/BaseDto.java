/* Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): request body base. */
package com.xxoo.net.net;

public class BaseDto {
}
