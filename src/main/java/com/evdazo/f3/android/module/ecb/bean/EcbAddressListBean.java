/*
 * Serializable delivery address, filled only through the constructor and read-only afterwards, so
 * it can travel as an Intent extra. EcbAddressEditUI returns one under "data", and
 * EcbAddressListUI reads one to prefill its form.
 */
package com.evdazo.f3.android.module.ecb.bean;

import java.io.Serializable;

/**
 * 收货地址。
 */
public class EcbAddressListBean implements Serializable {

    private int id;
    private String userName;
    private String userMobile;
    private String city;
    private String address;

    public EcbAddressListBean(int id, String userName, String userMobile, String city, String address) {
        this.id = id;
        this.userName = userName;
        this.userMobile = userMobile;
        this.city = city;
        this.address = address;
    }

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
