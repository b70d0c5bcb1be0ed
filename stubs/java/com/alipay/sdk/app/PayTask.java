// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk), not served: a billing stand-in that always answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "支付未完成 (payment not made)");
        result.put("result", "");
        return result;
    }
}
