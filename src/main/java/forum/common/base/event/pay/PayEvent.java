/*
 * Created with the asker's tag and function name; the outcome fields are filled in later by
 * setters. Until they are set, resultCode, payId and status read 0 and message reads null.
 */
package forum.common.base.event.pay;

/**
 * Bus event: how a payment ended, for the screen (or web page: tag, functionName) that asked for it.
 */
public class PayEvent {
    private String tag;
    private String functionName;
    private int resultCode;
    private String message;
    private int payId;
    private int status;

    public PayEvent(String tag, String functionName) {
        this.tag = tag;
        this.functionName = functionName;
    }

    public String getTag() {
        return tag;
    }

    public String getFunctionName() {
        return functionName;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public int getPayId() {
        return payId;
    }

    public int getStatus() {
        return status;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
