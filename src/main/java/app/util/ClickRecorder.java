package app.util;

/**
 * Records that an entrance of the home feed was opened; the same record as {@link ReadStatistics}.
 */
public class ClickRecorder {
    private static final ClickRecorder INSTANCE = new ClickRecorder();

    public static ClickRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the same log/card-item request as ReadStatistics; nothing is kept locally.
     */
    public void record(int itemId) {
        ReadStatistics.getInstance().record(itemId);
    }
}
