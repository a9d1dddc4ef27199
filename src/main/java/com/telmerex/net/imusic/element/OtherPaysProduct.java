/*
 * A plain data holder for a purchasable product: its name, id and remark, plus its price and
 * discount as ints.
 */
package com.telmerex.net.imusic.element;

public class OtherPaysProduct {

        /**
         * 产品名称
         */
        public String productName;

        /**
         * 价格
         */
        public int price;

        /**
         * 折扣价格
         */
        public int discount;

        public String productId;

        public String remark;



    }
