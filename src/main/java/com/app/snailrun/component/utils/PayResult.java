package com.app.snailrun.component.utils;

import java.util.Map;

/**
 * The result of an Alipay payment, read from the map that PayTask.payV2 returns; "9000" means paid.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // This is null when the map has no resultStatus key. Compare with "9000".equals(...) so a
        // missing status counts as unpaid.
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
