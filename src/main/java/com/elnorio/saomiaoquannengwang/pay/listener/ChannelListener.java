/*
 * Callback that receives the available payment channel type, channel count and product list, or an
 * error message.
 */
package com.elnorio.saomiaoquannengwang.pay.listener;

import com.elnorio.saomiaoquannengwang.pay.entity.ProductBean;

import java.util.List;

public interface ChannelListener {
    void onSuccess(String channelType, int channelNum, List<ProductBean.ResultBean> resultBeans);
    void onError(String error);
}
