// Stand-in for the Alipay SDK's PayTask: no Alipay app or server is reachable here, so every
// payment ends unpaid, reported the way Alipay reports a payment the user backed out of.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers resultStatus "6001" (user cancelled) with an empty result; called off the main
     * thread like the real, blocking call.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Log.i("PayTask", activity.getPackageName() + " asked to pay order: " + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
