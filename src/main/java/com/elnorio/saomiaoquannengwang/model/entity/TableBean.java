/*
 * Table recognition reply; result.ret_code is the numeric status and result_data the payload
 * string, both read as sent.
 */
package com.elnorio.saomiaoquannengwang.model.entity;

public class TableBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int ret_code;
        private String result_data;

        public int getRet_code() {
            return ret_code;
        }

        public String getResult_data() {
            return result_data;
        }
    }
}
