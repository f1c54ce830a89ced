package forum.common.base.callback;

import java.util.Map;

/**
 * The result map that the Alipay SDK returns from a payment, read by its keys
 * {@code resultStatus} ("9000" is paid) and {@code result}.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;

    public AliPayResult(Map<String, String> rawResult) {
        // A missing key leaves its field null. resultStatus stays a string, so compare it with
        // "9000", not a number.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};result={" + result + "}";
    }
}
