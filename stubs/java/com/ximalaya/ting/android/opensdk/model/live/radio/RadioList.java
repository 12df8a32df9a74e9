/* Replacement for the unserved audio SDK (stubs/): a list of radios. */
package com.ximalaya.ting.android.opensdk.model.live.radio;

import java.util.List;

public class RadioList {
    private List<Radio> radios;

    public void setRadios(List<Radio> radios) {
        this.radios = radios;
    }
}
