/*
 * Order-status reply: the outcome sits one level down in result.resultCode, so result must be
 * non-null before it is read.
 */
package com.elnorio.saomiaoquannengwang.pay.entity;

import com.elnorio.saomiaoquannengwang.model.entity.BaseResultBean;

public class QueryPayOrderBean extends BaseResultBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /** "SUCCESS", "FAIL" or "RETRY". */
        private String resultCode;

        public String getResultCode() {
            return resultCode;
        }
    }
}
