/* Replacement for the unserved audio SDK (stubs/): a city of radios. */
package com.ximalaya.ting.android.opensdk.model.live.radio;

public class City {
}
