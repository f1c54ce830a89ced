package app.event.infoflow;

/**
 * Bus event: the sticky-top block at a list position was collapsed.
 */
public class StickTopCollapseEvent {
    private int position;

    /**
     * Adapter position at posting time. It goes stale if the list changes.
     */
    public StickTopCollapseEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
