/* Replacement for the unserved audio SDK (stubs/): the radio categories. */
package com.ximalaya.ting.android.opensdk.model.live.radio;

import java.util.List;

public class RadioCategoryList {
    private List<RadioCategory> radioCategories;

    public void setRadioCategories(List<RadioCategory> radioCategories) {
        this.radioCategories = radioCategories;
    }
}
