/*
 * Order-submission reply; result.payInfo is a single string held as received, with no parsing
 * here.
 */
package com.elnorio.saomiaoquannengwang.pay.entity;

import com.elnorio.saomiaoquannengwang.model.entity.BaseResultBean;

public class SubmitOrderBean extends BaseResultBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String payInfo;

        public String getPayInfo() {
            return payInfo;
        }
    }
}
