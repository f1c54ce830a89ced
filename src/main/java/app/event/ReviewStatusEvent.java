package app.event;

/**
 * Bus event: the review status of the user's photos changed.
 */
public class ReviewStatusEvent {
    private int status;

    /**
     * Holds the status as the sender passed it.
     */
    public ReviewStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
