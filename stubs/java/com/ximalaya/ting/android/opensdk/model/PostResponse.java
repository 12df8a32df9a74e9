/* Replacement for the unserved audio SDK (stubs/): answer of the statistics posts. */
package com.ximalaya.ting.android.opensdk.model;

public class PostResponse {
}
