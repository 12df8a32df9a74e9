/* Replacement for the unserved audio SDK (stubs/): a radio category. */
package com.ximalaya.ting.android.opensdk.model.live.radio;

public class RadioCategory {
}
