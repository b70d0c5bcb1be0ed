/*
 * Payment-channel reply: result lists the channels on offer, and each entry keeps only its type
 * string.
 */
package com.elnorio.saomiaoquannengwang.pay.entity;

import com.elnorio.saomiaoquannengwang.model.entity.BaseResultBean;

import java.util.List;

public class PayCannelBean extends BaseResultBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /** "ALIPAY" or "WECHAT_PAY". */
        private String type;

        public String getType() {
            return type;
        }
    }
}
