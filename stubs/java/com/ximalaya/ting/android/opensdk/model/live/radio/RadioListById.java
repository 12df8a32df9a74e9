/* Replacement for the unserved audio SDK (stubs/): radios asked for by id. */
package com.ximalaya.ting.android.opensdk.model.live.radio;

public class RadioListById {
}
