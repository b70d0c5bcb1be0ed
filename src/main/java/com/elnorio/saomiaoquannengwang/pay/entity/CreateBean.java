/*
 * Envelope for creating an order, with its result carried as a single string.
 */
package com.elnorio.saomiaoquannengwang.pay.entity;

import com.elnorio.saomiaoquannengwang.model.entity.BaseResultBean;

public class CreateBean extends BaseResultBean {
    /** The order id. */
    private String result;

    public String getResult() {
        return result;
    }
}
