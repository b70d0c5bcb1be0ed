/*
 * Callback for creating and submitting an order: it receives pay info on success or an error
 * message.
 */
package com.elnorio.saomiaoquannengwang.pay.listener;

public interface PayListener {
    void onSuccess(String result);
    void onError(String error);
}
