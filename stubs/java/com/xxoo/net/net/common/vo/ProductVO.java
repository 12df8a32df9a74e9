/* Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): a product on sale; checked is the screen's selection. */
package com.xxoo.net.net.common.vo;

public class ProductVO {

    private long id;
    private String name;
    private double price;
    private transient boolean checked;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
