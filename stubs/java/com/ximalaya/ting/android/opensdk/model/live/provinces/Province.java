/* Replacement for the unserved audio SDK (stubs/): a province of radios. */
package com.ximalaya.ting.android.opensdk.model.live.provinces;

public class Province {
}
