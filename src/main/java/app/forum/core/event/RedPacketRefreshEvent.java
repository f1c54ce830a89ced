/*
 * Holds a user envelope id and its status as plain settable fields; both read 0 until their
 * setters run.
 */
package app.forum.core.event;

/**
 * Bus event: a red packet's status changed (5: received).
 */
public class RedPacketRefreshEvent {
    private int userEnvelopeId;
    private int status;

    public int getUserEnvelopeId() {
        return userEnvelopeId;
    }

    public int getStatus() {
        return status;
    }

    public void setUserEnvelopeId(int userEnvelopeId) {
        this.userEnvelopeId = userEnvelopeId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
