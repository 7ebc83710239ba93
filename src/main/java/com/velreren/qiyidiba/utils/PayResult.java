package com.velreren.qiyidiba.utils;

import java.util.Map;

/**
 * The map that Alipay's PayTask.payV2 returns: "resultStatus" ("9000" means paid) and "result"
 * (the signed text the server should verify).
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
