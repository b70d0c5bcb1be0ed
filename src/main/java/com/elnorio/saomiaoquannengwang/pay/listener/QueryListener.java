/*
 * Callback for an order status query; onSuccess gets the result code plus the listener itself.
 */
package com.elnorio.saomiaoquannengwang.pay.listener;

public interface QueryListener {
    void onSuccess(String resultCode, QueryListener queryListener);
    void onError(String error);
}
