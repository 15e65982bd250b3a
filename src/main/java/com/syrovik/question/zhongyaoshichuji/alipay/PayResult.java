package com.syrovik.question.zhongyaoshichuji.alipay;

import java.util.Map;

/**
 * The result map that Alipay's PayTask.payV2 returns; resultStatus is "9000" when paid and
 * "6001" when cancelled.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
