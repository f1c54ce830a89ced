package app.event;

/**
 * Bus event: data named by type changed, with its new value (e.g. "refresh_data" and the picked city).
 */
public class RefreshDataEvent {
    private String type;
    private String data;

    /**
     * Both values are kept as given, and either may be null.
     */
    public RefreshDataEvent(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
