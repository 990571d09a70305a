/*
 * Read-only holder for an existing order: its product lines, a delivery address that reuses the
 * EcbOrderInitBean.Address shape, and the money breakdown. With no constructor or setters, every
 * field stays null or 0 until it is set by other means.
 */
package com.evdazo.f3.android.module.ecb.bean;

import java.util.List;

/**
 * 已有订单的详情：商品、收货地址和金额扣减。
 */
public class EcbOrderDetailBean {

    private List<EcbProductDetailBean> proInfo;
    private EcbOrderInitBean.Address address;
    private OrderDeduction orderDeduction;

    public List<EcbProductDetailBean> getProInfo() {
        return proInfo;
    }

    public EcbOrderInitBean.Address getAddress() {
        return address;
    }

    public OrderDeduction getOrderDeduction() {
        return orderDeduction;
    }

    /** status: 0 待付款，3 待收货。 */
    public static class OrderDeduction {
        /**
         * All money values are doubles, so sums and differences of them can carry binary rounding
         * and need rounding before they are shown. Status uses the codes noted above.
         */
        private double amount;
        private double orderMoney;
        private double feright;
        private double pointDeduction;
        private double balance;
        private double vipDeduction;
        private int status;

        public double getAmount() {
            return amount;
        }

        public double getOrderMoney() {
            return orderMoney;
        }

        public double getFeright() {
            return feright;
        }

        public double getPointDeduction() {
            return pointDeduction;
        }

        public double getBalance() {
            return balance;
        }

        public double getVipDeduction() {
            return vipDeduction;
        }

        public int getStatus() {
            return status;
        }
    }
}
