/*
 * Translation reply: trans_result is a list whose entries each give translated text in dst.
 */
package com.elnorio.saomiaoquannengwang.model.entity;

import java.util.List;

public class TranslateBean {
    private List<TransResultBean> trans_result;

    public List<TransResultBean> getTrans_result() {
        return trans_result;
    }

    public static class TransResultBean {
        private String dst;

        public String getDst() {
            return dst;
        }
    }
}
