/* Replacement for the unserved audio SDK (stubs/): ads of the player (never filled: no ads). */
package com.ximalaya.ting.android.opensdk.model.advertis;

public class AdvertisList {
}
