package f.forum.core.event;

/**
 * Bus event: a screen opened for a web page ended; the page's callback function is to be called.
 */
public class CallbackEvent {
    private String functionName;
    private String tag;

    /**
     * Both values are kept as given; neither is checked for null.
     */
    public CallbackEvent(String functionName, String tag) {
        this.functionName = functionName;
        this.tag = tag;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getTag() {
        return tag;
    }
}
