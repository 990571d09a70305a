/*
 * Read-only reply used to start a new order, split into three nested parts. ProInfo is the summary
 * of the items, ProDiscountInfo is what the buyer may spend against it (discount, points,
 * balance), and Address is the default delivery address. Only the freight can be changed after
 * creation, through ProInfo.setFreight.
 */
package com.evdazo.f3.android.module.ecb.bean;

import java.util.List;

/**
 * 新订单的初始信息：商品汇总、可用的折扣/积分/余额、默认收货地址。
 */
public class EcbOrderInitBean {

    private ProInfo proInfo;
    private ProDiscountInfo proDiscountInfo;
    private Address address;

    public ProInfo getProInfo() {
        return proInfo;
    }

    public ProDiscountInfo getProDiscountInfo() {
        return proDiscountInfo;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * Summary of the items being ordered. imgUrl is a list of image links rather than a single
     * link, and the money values are doubles.
     */
    public static class ProInfo {
        private int count;
        private List<String> imgUrl;
        private double totalPrice;
        private double freight;
        private double vipDiscount;
        private double jifenDeduction;
        private boolean jiFenFlag;
        private boolean deliveryPay;

        public int getCount() {
            return count;
        }

        public List<String> getImgUrl() {
            return imgUrl;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public double getFreight() {
            return freight;
        }

        /**
         * The only setter in this bean. It lets the freight be replaced after the reply arrives,
         * while every other value stays as received.
         */
        public void setFreight(double freight) {
            this.freight = freight;
        }

        public double getVipDiscount() {
            return vipDiscount;
        }

        public double getJifenDeduction() {
            return jifenDeduction;
        }

        public boolean isJiFenFlag() {
            return jiFenFlag;
        }

        public boolean isDeliveryPay() {
            return deliveryPay;
        }
    }

    /**
     * canDiscount is a flag separate from the discount amount, so check it before applying
     * discount. pointNum is a whole count of points, while balance is a money value.
     */
    public static class ProDiscountInfo {
        private boolean canDiscount;
        private double discount;
        private int pointNum;
        private double balance;

        public boolean isCanDiscount() {
            return canDiscount;
        }

        public double getDiscount() {
            return discount;
        }

        public int getPointNum() {
            return pointNum;
        }

        public double getBalance() {
            return balance;
        }
    }

    /**
     * The id here is a String, while EcbAddressListBean uses an int id and calls the street field
     * address rather than userAddress. Moving a value between the two types needs an explicit
     * conversion.
     */
    public static class Address {
        private String id;
        private String userName;
        private String userMobile;
        private String city;
        private String userAddress;

        public String getId() {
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

        public String getUserAddress() {
            return userAddress;
        }
    }
}
