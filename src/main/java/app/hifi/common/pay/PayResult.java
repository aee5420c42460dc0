// The Alipay result wrapper (the map PayTask.payV2 returns), used by WebViewActivity and
// WebViewFragment.
package app.hifi.common.pay;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {
    /**
     * Kept as given rather than copied, and parse reads it on each run, so later changes to the
     * map show only after parse is called again.
     */
    private final Map<String, String> rawResult;
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
        // The fields are filled here once; a null map leaves all three getters returning null.
        parse();
    }

    /** Reads resultStatus, result and memo from the map. */
    public void parse() {
        if (rawResult == null) {
            return;
        }
        // Keys other than the three are ignored, and a missing key leaves its field null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside its braces, e.g. resultStatus={null}.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
