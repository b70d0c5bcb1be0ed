/*
 * Reply to an account-cancellation request; result holds applyTime and day as the strings sent,
 * with no parsing here.
 */
package com.elnorio.saomiaoquannengwang.model.entity;

public class LogoffBean extends BaseResultBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String applyTime;
        private String day;

        public String getApplyTime() {
            return applyTime;
        }

        public String getDay() {
            return day;
        }
    }
}
