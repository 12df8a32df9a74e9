/* Replacement for the unserved audio SDK (stubs/): the provinces. */
package com.ximalaya.ting.android.opensdk.model.live.provinces;

import java.util.List;

public class ProvinceList {
    private List<Province> provinceList;

    public void setProvinceList(List<Province> provinceList) {
        this.provinceList = provinceList;
    }
}
