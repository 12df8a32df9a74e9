/* Replacement for the unserved audio SDK (stubs/): radios of a category. */
package com.ximalaya.ting.android.opensdk.model.live.radio;

public class RadioListByCategory {
}
