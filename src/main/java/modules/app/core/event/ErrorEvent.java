package modules.app.core.event;

/**
 * Bus event: an error with its value.
 */
public class ErrorEvent {
    private String value;

    public ErrorEvent(String value) {
        // The value is stored as given, null included.
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
