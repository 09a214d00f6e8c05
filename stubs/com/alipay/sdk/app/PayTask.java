// Stand-in for the Alipay SDK's PayTask (billing, not served here): payV2 never takes money and
// answers not paid (resultStatus 6001, user cancelled). Only a test's own call to
// setTestResultStatus can make it answer something else, such as 9000 (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String testResultStatus = "6001";

    /** For tests only: the resultStatus every later payV2 answers. */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    /**
     * The order string and activity are ignored, and only resultStatus is set; the real SDK also
     * returns result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", testResultStatus);
        return result;
    }
}
