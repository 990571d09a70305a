/*
 * Holds one cart item built from a JSON object. The constructor reads every key with opt* calls,
 * so missing keys give defaults instead of exceptions. Afterwards only the cart quantity and the
 * selection flag can change. toProductDetailBean turns the item into the order line used by the
 * order screens.
 */
package com.evdazo.f3.android.module.ecb;

import com.evdazo.f3.android.module.ecb.bean.EcbProductDetailBean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 购物车里的一件商品；isSelected 为是否选中结算。
 */
public class ShopBean implements Serializable {

    /**
     * Not read from JSON, so it starts false. It is public so list code can toggle it directly.
     */
    public boolean isSelected;

    private final String productid;
    private final String propertyid;
    private final String productname;
    private final String imgurl;
    private final double salesprice;
    private int goCarNumber;
    private final String stock;
    private final String freight;
    private final boolean jifenflag;

    /**
     * For absent keys, strings become empty text, salesprice and gocarnumber become 0 and
     * jifenflag becomes false. Freight is the exception and falls back to the text "0" instead of
     * empty. Stock and freight stay as strings.
     */
    public ShopBean(JSONObject json) {
        productid = json.optString("productid");
        propertyid = json.optString("propertyid");
        productname = json.optString("productname");
        imgurl = json.optString("imgurl");
        salesprice = json.optDouble("salesprice", 0);
        goCarNumber = json.optInt("gocarnumber");
        stock = json.optString("stock");
        freight = json.optString("freight", "0");
        jifenflag = json.optBoolean("jifenflag");
    }

    public String getProductid() {
        return productid;
    }

    public String getPropertyid() {
        return propertyid;
    }

    public String getProductname() {
        return productname;
    }

    public String getImgurl() {
        return imgurl;
    }

    public double getSalesprice() {
        return salesprice;
    }

    public int getGoCarNumber() {
        return goCarNumber;
    }

    public void setGoCarNumber(int goCarNumber) {
        this.goCarNumber = goCarNumber;
    }

    public String getStock() {
        return stock;
    }

    public String getFreight() {
        return freight;
    }

    public boolean isJifenflag() {
        return jifenflag;
    }

    /**
     * Copies the name, image, price and current cart count, and drops the product and property
     * ids. For example, price 9.9 with goCarNumber 3 gives a line of 3 items at 9.9 each.
     */
    public EcbProductDetailBean toProductDetailBean() {
        return new EcbProductDetailBean(productname, imgurl, salesprice, goCarNumber);
    }
}
