/*
 * Holds the shop count parsed from a reply; there is only a getter, so a deserializer fills the
 * field.
 */
package com.evdazo.f3.android.corea.personalcentre.mc.bean;

/**
 * 会员卡可用的店铺（一页），totalCount 为店铺总数。
 */
public class ShopBean {

    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }
}
