/* Replacement for the unserved audio SDK (stubs/): the cities of a province. */
package com.ximalaya.ting.android.opensdk.model.live.radio;

import java.util.List;

public class CityList {
    private List<City> cities;

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
