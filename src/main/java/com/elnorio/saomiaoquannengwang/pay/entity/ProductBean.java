/*
 * Product-list reply: each result entry describes one product by id, name, price, discount price
 * and remarks. Prices stay strings as sent, so any arithmetic or comparison needs parsing by the
 * caller, and a value the reply omits arrives as null.
 */
package com.elnorio.saomiaoquannengwang.pay.entity;

import com.elnorio.saomiaoquannengwang.model.entity.BaseResultBean;

import java.util.List;

public class ProductBean extends BaseResultBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String productId;
        private String productName;
        private String price;
        private String discountPrice;
        private String remarks;

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
