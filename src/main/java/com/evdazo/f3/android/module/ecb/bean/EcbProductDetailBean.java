/*
 * Serializable, immutable order line holding a product name, image link, unit price and count.
 * ShopBean.toProductDetailBean builds these lines, and an ArrayList of them is passed as an Intent
 * extra to EcbOrderItemListUI, which prints one row per line.
 */
package com.evdazo.f3.android.module.ecb.bean;

import java.io.Serializable;

/**
 * 订单里的一种商品：名称、图片、单价、数量。
 */
public class EcbProductDetailBean implements Serializable {

    private String productName;
    private String imgUrl;
    private double price;
    private int count;

    public EcbProductDetailBean(String productName, String imgUrl, double price, int count) {
        this.productName = productName;
        this.imgUrl = imgUrl;
        this.price = price;
        this.count = count;
    }

    public String getProductName() {
        return productName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public double getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }
}
